package io.unico.logger.domain.entities

/**
 * One earlier session, by its uuid, that did not end in a capture.
 */
data class Attempts(val uuid: String)
