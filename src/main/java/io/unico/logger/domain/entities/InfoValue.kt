package io.unico.logger.domain.entities

/**
 * One named finding inside IInfo.
 */
data class InfoValue(val name: String, val description: String)
