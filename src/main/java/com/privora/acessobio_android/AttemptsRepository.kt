/*
 * Contract for recording attempt ids and later sending and clearing them.
 */
package com.privora.acessobio_android

interface AttemptsRepository {
    fun saveAttempt(uuid: String)
    fun sendAndClearAttempts()
}
