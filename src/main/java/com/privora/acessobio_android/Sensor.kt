package com.privora.acessobio_android

/**
 * samplingPeriodUs defaults to 1 microsecond when only the type is given.
 */
data class Sensor(
    val sensorType: Int,
    val samplingPeriodUs: Int = 1
)
