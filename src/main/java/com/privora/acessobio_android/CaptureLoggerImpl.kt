/*
 * Collects capture details through setter calls into nullable fields, then builds one Capture log
 * and hands it to the logging use case when send is called. Setters can be called in any order and
 * any number of times, and the last value wins. Anything never set is passed as null, and the
 * enabled flag stays false unless enable is called. Send reads the fields without clearing them,
 * so calling it again sends the same data again.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.AccelerometerDeviceBehavior
import io.unico.logger.domain.entities.Behaviors
import io.unico.logger.domain.entities.Capture
import io.unico.logger.domain.entities.DeviceBehavior
import io.unico.logger.domain.entities.FaceBehavior
import io.unico.logger.domain.entities.JwtInfo
import io.unico.logger.domain.entities.Timers
import io.unico.logger.domain.useCases.SetLogCaptureUseCase

internal class CaptureLoggerImpl(private val setLogCaptureUseCase: SetLogCaptureUseCase):
    CaptureLogger {

    private var firstTimer: Int? = null
    private var secondTimer: Int? = null
    private var thirdTimer: Int? = null
    private var fourthTimer: Int? = null
    private var jwtInfo: JwtInfo? = null
    private var enabled = false
    private var captureType: String? = null
    private var cameraType: String? = null
    private var faceBehavior: FaceBehavior? = null
    private var accelerometerBehavior: AccelerometerDeviceBehavior? = null
    private var sensorData: SensorEventResult? = null

    override fun setTimers(first: Long, second: Long, third: Long) {
        // Long values are narrowed with toInt, so a value beyond the Int range wraps around
        // instead of failing; for example 2147483648 becomes -2147483648.
        this.firstTimer = first.toInt()
        this.secondTimer = second.toInt()
        this.thirdTimer = third.toInt()
    }

    override fun setCameraType(cameraType: String) {
        this.cameraType = cameraType
    }

    override fun send() {
        val behaviors = Behaviors(
            faceBehavior,
            DeviceBehavior(
                accelerometerBehavior,
                sensorData?.x,
                sensorData?.y,
                sensorData?.z
            )
        )
        val capture = Capture(
            "",
            cameraType,
            "",
            captureType,
            1.0,
            1.0,
            null,
            null,
            jwtInfo,
            null,
            enabled,
            Timers(fourthTimer,thirdTimer, secondTimer, firstTimer),
            null,
            behaviors
        )
        setLogCaptureUseCase.execute(capture)
    }

    override fun setFourthTimer(fourth: Long) {
        this.fourthTimer = fourth.toInt()
    }

    override fun setJwtInfo(value: Int) {
        // The Int is widened back to Long for JwtInfo, so no value is lost here.
        this.jwtInfo = JwtInfo(value.toLong())
    }

    override fun enable() {
        this.enabled = true
    }

    override fun setCaptureType(captureType: String) {
        this.captureType = captureType
    }

    override fun setFaceBehavior(faceBehavior: FaceBehavior) {
        this.faceBehavior = faceBehavior
    }

    override fun setAccelerometerBehavior(behavior: AccelerometerDeviceBehavior) {
        this.accelerometerBehavior = behavior
    }

    override fun setSensorData(sensorData: SensorEventResult) {
        this.sensorData = sensorData
    }

}
