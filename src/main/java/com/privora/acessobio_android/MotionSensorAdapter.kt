package com.privora.acessobio_android

/**
 * Passes the type and sampling period of a Sensor to the provider. With MotionSensorRecorder,
 * checking support also starts recording.
 */
class MotionSensorAdapter(
    private val motionSensorInfra: SensorProvider
): SensorCheck {

    override fun isSupported(sensor: Sensor): Boolean {
        return motionSensorInfra.isSensorSupported(
            sensorType = sensor.sensorType,
            samplingPeriodUs = sensor.samplingPeriodUs
        )
    }

    override fun getSensorInfo(): SensorEventResult = motionSensorInfra.getSensorInfo()
}
