/*
 * Holds one HTTP request: method, relative URL, headers, object or raw JSON body, placeholder
 * substitution and Gson response type.
 */
package io.unico.unicosdkbase.network.data.entities

import java.lang.reflect.Type

data class Call(
        val method: String,
        val URL: String,
        val header: Map<String, String>?,
        val body: Any?,
        val stringJson: String?,
        val path: Path?,
        val responseType: Type
)
