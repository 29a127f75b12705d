package io.unico.logger.domain.entities

/**
 * How the face moved during a selfie: frames with both eyes closed and the head angles per frame.
 */
data class FaceBehavior(
    val eyesClosedCount: Int,
    val pitch: List<SensorValue>,
    val roll: List<SensorValue>,
    val yaw: List<SensorValue>
)
