package com.privora.acessobio_android

/**
 * The camera screen's timeouts in seconds: the whole session, and the wait for a face before the
 * screen switches to manual capture (fixed at 13 s, as in the front-camera flow).
 */
data class Timers2(
    val secondsTimeoutSession: Double,
    val secondsTimeoutToFaceInference: Double = 13.0
)
