package com.privora.acessobio_android

class SaveGeolocationLogJob(
    private val outer: LogContext
) {

    /**
     * Fetches first and then saves, so a failing fetch stops before saving.
     */
    suspend operator fun invoke() =
        outer.setGetGeolocationUseCase.execute(
            outer.getGeolocationUseCase.fetchGeolocation()
        )
}
