/*
 * Pairs a token string with a flag for the logger's server status.
 */
package com.privora.acessobio_android

data class Authentication(
    val token: String,
    val loggerStatusServer: Boolean
)
