/*
 * Receives either a session token or a PrepareException from token retrieval.
 */
package com.privora.acessobio_android

interface SessionCallback {
    fun onSessionToken(sessionToken: String)
    fun onError(error: PrepareException)
}
