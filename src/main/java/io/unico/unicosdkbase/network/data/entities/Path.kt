/*
 * Pairs a placeholder name, written as {name} in the URL, with its replacement text.
 */
package io.unico.unicosdkbase.network.data.entities

data class Path(var path:String, var value:String)
