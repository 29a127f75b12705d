package com.privora.acessobio_android

/**
 * Takes a failure message, for example that the prepare request could not be sent.
 */
fun interface ErrorHandler {
    fun handle(message: TextHolder)
}
