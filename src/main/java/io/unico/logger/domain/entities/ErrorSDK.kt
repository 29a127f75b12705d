package io.unico.logger.domain.entities

/**
 * The error a session ended with, logged under "errorSdk".
 */
data class ErrorSDK(val code: Int, val name: String?, val description: String?)
