package com.privora.acessobio_android

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.unico.logger.domain.entities.SensorValue

class MotionSensorRecorder(
    private val sensorManager: SensorManager
) : SensorProvider, SensorEventListener {

    private val xValues = mutableListOf<SensorValue>()
    private val yValues = mutableListOf<SensorValue>()
    private val zValues = mutableListOf<SensorValue>()

    /**
     * Support is tested by registering this listener. On success the listener stays registered and
     * keeps recording until getSensorInfo unregisters it. A refused registration (no such sensor)
     * or a thrown exception counts as unsupported.
     */
    override fun isSensorSupported(sensorType: Int, samplingPeriodUs: Int): Boolean {
        return try {
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(sensorType),
                samplingPeriodUs,
            )
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Expects at least three values per event, in x, y, z order. Each axis reads its own
     * timestamp.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        xValues.add(SensorValue(sensorEvent.values[0].toDouble(), System.currentTimeMillis()))
        yValues.add(SensorValue(sensorEvent.values[1].toDouble(), System.currentTimeMillis()))
        zValues.add(SensorValue(sensorEvent.values[2].toDouble(), System.currentTimeMillis()))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Unregisters first, so no further readings are added. The lists are not cleared here.
     */
    override fun getSensorInfo(): SensorEventResult {
        sensorManager.unregisterListener(this)
        return SensorEventResult(xValues, yValues, zValues)
    }
}
