/*
 * Callback contract that delivers a result's message, status code and payload.
 */
package io.unico.unicosdkbase.network.domain

interface Response {
    fun onSuccess(message: String?, code: Int, response: Any?)

    fun onFailure(message: String?, code: Int, error: Any?)
}
