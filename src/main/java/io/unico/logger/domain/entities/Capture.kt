package io.unico.logger.domain.entities

/**
 * One capture, logged under "capture".
 */
data class Capture(
    val id: String,
    val cameraType: String?,
    val mode: String,
    val captureType: String?,
    val brightness: Double,
    val zoom: Double,
    val width: Int?,
    val height: Int?,
    val jwtInfo: JwtInfo?,
    val frames: Int?,
    val enabled: Boolean,
    val timers: Timers?,
    val error: String?,
    val behaviors: Behaviors?
)
