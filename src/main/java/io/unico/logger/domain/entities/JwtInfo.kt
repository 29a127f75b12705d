package io.unico.logger.domain.entities

/**
 * Size in bytes of the token built for the capture.
 */
data class JwtInfo(val size: Long)
