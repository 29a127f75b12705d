/*
 * A single-method interface, so a lambda can receive a PrepareException failure.
 */
package com.privora.acessobio_android

fun interface ErrorCallback {
    fun onError(error: PrepareException)
}
