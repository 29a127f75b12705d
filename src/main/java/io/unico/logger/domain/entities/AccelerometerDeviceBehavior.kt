package io.unico.logger.domain.entities

/**
 * Accelerometer readings recorded during the capture, one list per axis.
 */
data class AccelerometerDeviceBehavior(
    val x: List<SensorValue>?,
    val y: List<SensorValue>?,
    val z: List<SensorValue>?
)
