/*
 * Holds the collaborators a logging pass uses plus the mutable log state it builds up: origin,
 * sessionId, the send flag, collected infos and a message. Logger reads and changes infos and
 * sendFlag on the same instance, so this state carries across calls until the context is replaced.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.InfoValue
import io.unico.logger.domain.entities.OriginTypes
import io.unico.logger.domain.useCases.GetLogUseCase
import io.unico.logger.domain.useCases.MapToJsonUseCase
import io.unico.logger.domain.useCases.SetLogCallbackUseCase
import io.unico.logger.domain.useCases.SetLogErrorSdkUseCase
import io.unico.logger.domain.useCases.SetLogGeolocationUseCase
import io.unico.logger.domain.useCases.SetLogIInfoUseCase

class LogContext(
    val attemptsWorker: AttemptsRepository,
    val libWorker: LogConfigurator,
    val deviceWorker: DeviceInfoProvider3,
    val getLogUseCase: GetLogUseCase,
    val appSecWorker: AppSecLogger,
    val repository: SessionRepository,
    val mapToJsonUseCase: MapToJsonUseCase,
    val getGeolocationUseCase: GeolocationProvider,
    val setLogGeolocationUseCase: SetLogGeolocationUseCase,
    val setLogCallbackUseCase: SetLogCallbackUseCase,
    val setLogIInfoUseCase: SetLogIInfoUseCase,
    val setLogErrorSdkUseCase: SetLogErrorSdkUseCase,
    val captureWorker: CaptureLogger,
    val accelerometerSensorsUseCase: SensorCheckMapper2,
    val rotationSensorsUseCase: SensorCheckMapper2
) {
    var origin: OriginTypes? = null
    var sessionId: String? = null
    /**
     * Sticky: Logger.addInfo overwrites it only when given a non-null value.
     */
    var sendFlag: Boolean = false
    /**
     * Never reassigned. Logger.addInfo appends here and passes this same list object into each
     * IInfo it builds.
     */
    val infos: ArrayList<InfoValue> = java.util.ArrayList()
    var message: String = ""

}
