package io.unico.logger.domain.entities

/**
 * The capture's timers, in milliseconds; a timer that was never set is null.
 */
data class Timers(
    val fourthTimer: Int?,
    val thirdTimer: Int?,
    val secondTimer: Int?,
    val firstTimer: Int?
)
