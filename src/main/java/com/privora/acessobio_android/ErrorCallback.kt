package com.privora.acessobio_android

/**
 * Single-method callback that reports a PrepareException.
 */
interface ErrorCallback {
    fun onError(error: PrepareException)
}
