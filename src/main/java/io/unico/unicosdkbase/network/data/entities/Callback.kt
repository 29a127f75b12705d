/*
 * Carries an HTTP status code, its status message and the decoded response body.
 */
package io.unico.unicosdkbase.network.data.entities

data class Callback(val code: Int, val message:String, val body:Any?)
