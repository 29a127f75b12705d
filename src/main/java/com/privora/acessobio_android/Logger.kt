/*
 * Process-wide entry that feeds log events through whichever LogContext is set; when logContext is
 * null both methods do nothing. DefaultLogger.build() runs once, when Logger is first touched.
 */
package com.privora.acessobio_android

import io.unico.logger.DefaultLogger
import io.unico.logger.domain.entities.IInfo
import io.unico.logger.domain.entities.InfoValue

object Logger {

    var logContext: LogContext? = null

    init {
        DefaultLogger.build()
    }
    fun setLogCallback(callback: CameraEvent){
        logContext?.let { context ->
            context.setLogCallbackUseCase.execute(callback.name)
        }
    }

    fun addInfo(sendLog: Boolean?, info: InfoValue){
        logContext?.let { context ->
            context.infos.add(info)
            // A null sendLog keeps the earlier flag; for example, calls with true and then null
            // both report true.
            context.sendFlag = sendLog ?: context.sendFlag
            context.setLogIInfoUseCase.execute(IInfo(context.sendFlag, context.infos))
        }
    }
}
