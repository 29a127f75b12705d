/*
 * Calls the three logger use cases in a fixed order each time configure runs. It keeps no state,
 * so every call repeats the writes.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.OriginTypes
import io.unico.logger.domain.useCases.SetLogOriginUseCase
import io.unico.logger.domain.useCases.SetLogPlataformUseCase
import io.unico.logger.domain.useCases.SetLogVersionUseCase

/**
 * Writes the library facts of the session log: the host's origin, the release (AcessoBio.setOrigin
 * keeps it as the Logger sessionId) and the platform.
 */
class LogConfigurator(
    private val setLogOriginUseCase: SetLogOriginUseCase,
    private val setLogVersionUseCase: SetLogVersionUseCase,
    private val setLogPlataformUseCase: SetLogPlataformUseCase
) {

    /**
     * A null origin or release is not written; the platform always is.
     */
    fun configure(origin: OriginTypes?, sessionId: String?) {
        origin?.let { setLogOriginUseCase.execute(it) }
        // The sessionId argument goes to the version use case, so the log's version field carries
        // it.
        sessionId?.let { setLogVersionUseCase.execute(it) }
        setLogPlataformUseCase.execute(PLATFORM)
    }

    companion object {
        /**
         * The same text as DeviceService.PLATFORM.
         */
        const val PLATFORM = "ANDROID"
    }
}
