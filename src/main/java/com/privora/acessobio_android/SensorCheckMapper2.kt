/*
 * Converter from Sensor to a supported flag, plus a sensor-info read.
 */
package com.privora.acessobio_android

interface SensorCheckMapper2 : Converter<Sensor, Boolean> {
    fun getSensorInfo(): SensorEventResult
}
