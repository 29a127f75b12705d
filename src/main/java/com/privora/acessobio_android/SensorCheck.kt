/*
 * Contract for checking whether a Sensor is supported and for reading sensor information.
 */
package com.privora.acessobio_android

interface SensorCheck {
    fun isSupported(sensor: Sensor): Boolean
    fun getSensorInfo(): SensorEventResult
}
