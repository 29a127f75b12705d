package com.privora.acessobio_android

import android.hardware.SensorManager

/**
 * samplingPeriodUs defaults to SensorManager.SENSOR_DELAY_GAME (one reading about every 20 ms)
 * when only the type is given.
 */
data class Sensor(
    val sensorType: Int,
    val samplingPeriodUs: Int = SensorManager.SENSOR_DELAY_GAME
)
