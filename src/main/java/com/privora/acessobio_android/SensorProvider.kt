/*
 * Contract for checking a sensor type at a sampling period and for reading sensor information.
 */
package com.privora.acessobio_android

interface SensorProvider {
    fun isSensorSupported(
        sensorType: Int,
        samplingPeriodUs: Int
    ): Boolean
    fun getSensorInfo(): SensorEventResult
}
