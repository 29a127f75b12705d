/*
 * Adapts SensorCheck to the converter form: converting a Sensor returns its support flag, and
 * getSensorInfo passes straight through.
 */
package com.privora.acessobio_android

class SensorCheckMapper(private val repository: SensorCheck) :
    SensorCheckMapper2 {
    override fun convert(from: Sensor): Boolean {
        return repository.isSupported(from)
    }

    override fun getSensorInfo(): SensorEventResult {
        return repository.getSensorInfo()
    }
}
