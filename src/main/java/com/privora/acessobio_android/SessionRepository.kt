/*
 * Suspend calls that send log JSON with a token and fetch an Authentication, which may be null.
 */
package com.privora.acessobio_android

interface SessionRepository {

    suspend fun sendLog(token: String, json: String): Boolean

    suspend fun getAuthentication(): Authentication?
}
