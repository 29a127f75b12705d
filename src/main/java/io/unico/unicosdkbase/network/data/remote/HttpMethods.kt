/*
 * Each constant's string equals its own name, so getMethod() and name() agree for every verb.
 */
package io.unico.unicosdkbase.network.data.remote

/**
 * The HTTP verbs UnicoService sends; getMethod() is the name HttpURLConnection takes as its
 * request method.
 */
enum class HttpMethods(private val method: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE"),
    PATCH("PATCH");

    fun getMethod(): String = method
}
