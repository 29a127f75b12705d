/*
 * Fetches the geolocation first, then hands it to the log context's save use case.
 */
package com.privora.acessobio_android

class SaveGeolocationLogJob(
    private val logContext: LogContext
) {

    suspend operator fun invoke() =
        logContext.setLogGeolocationUseCase.execute(
            logContext.getGeolocationUseCase.fetchGeolocation()
        )
}
