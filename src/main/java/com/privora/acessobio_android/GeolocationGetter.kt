/*
 * Forwards fetchGeolocation to another GeolocationProvider, suspending until that provider
 * returns.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.Geolocation

class GeolocationGetter(
    private val repository: GeolocationProvider
) : GeolocationProvider {

    override suspend fun fetchGeolocation(): Geolocation {
        return repository.fetchGeolocation()
    }
}
