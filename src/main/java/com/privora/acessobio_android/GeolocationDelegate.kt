/*
 * Implements GeolocationProvider by running GeolocationFetcher.fetch on the IO dispatcher and
 * returning its result.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.Geolocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the fetcher off the caller's thread, since the geocoder may do network or disk work.
 * A failing fetch throws to the caller.
 */
class GeolocationDelegate(
    private val fetcher: GeolocationFetcher
) : GeolocationProvider {
    /**
     * withContext suspends the caller until fetch returns and then resumes it on its own
     * dispatcher, carrying either the result or the exception.
     */
    override suspend fun fetchGeolocation(): Geolocation =
        withContext(Dispatchers.IO) { fetcher.fetch() }
}
