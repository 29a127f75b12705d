/*
 * Declares a capture log builder. Setters store timers, camera and capture types, a JWT value,
 * face, accelerometer and sensor data, enable sets a flag, and send reports the collected values.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.AccelerometerDeviceBehavior
import io.unico.logger.domain.entities.FaceBehavior

interface CaptureLogger {
    fun setTimers(first: Long, second: Long, third: Long)
    fun setCameraType(cameraType: String)

    fun send()
    fun setFourthTimer(fourth: Long)
    fun setJwtInfo(value: Int)
    fun enable()
    fun setCaptureType(captureType: String)
    fun setFaceBehavior(faceBehavior: FaceBehavior)
    fun setAccelerometerBehavior(behavior: AccelerometerDeviceBehavior)

    fun setSensorData(sensorData: SensorEventResult)
}
