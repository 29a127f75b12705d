package com.privora.acessobio_android

import io.unico.logger.DefaultLogger
import io.unico.logger.domain.entities.IInfo
import io.unico.logger.domain.entities.InfoValue

/**
 * A process-wide singleton. Its methods do nothing until logContext is set.
 */
object Logger {

    var logContext: LogContext? = null

    /**
     * Runs once, on first access, so the default logger exists before any call.
     */
    init {
        DefaultLogger.build()
    }
    fun setLogCallback(callback: CameraEvent){
        logContext?.let { v ->
            v.setLogCallbackUseCase.execute(callback.name) == true
        }
    }

    fun addInfo(sendLog: Boolean?, list: InfoValue){
        logContext?.let { v ->
            v.infos.add(list)
            // A null sendLog keeps the previous flag value.
            v.sendFlag = sendLog ?: v.sendFlag
            v.setLogIInfoUseCase.execute(IInfo(v.sendFlag, v.infos))
        }
    }
}
