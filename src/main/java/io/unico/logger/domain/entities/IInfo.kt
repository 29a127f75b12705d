package io.unico.logger.domain.entities

/**
 * The findings gathered so far, logged under "iInfo"; sendLog tells whether they must be sent.
 */
data class IInfo(val sendLog: Boolean, val infos: List<InfoValue>)
