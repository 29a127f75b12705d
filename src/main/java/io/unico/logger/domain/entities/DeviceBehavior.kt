package io.unico.logger.domain.entities

/**
 * How the device moved during the capture: the accelerometer and the rotation readings per axis.
 */
data class DeviceBehavior(
    val accelerometer: AccelerometerDeviceBehavior?,
    val rotationX: List<SensorValue>?,
    val rotationY: List<SensorValue>?,
    val rotationZ: List<SensorValue>?
)
