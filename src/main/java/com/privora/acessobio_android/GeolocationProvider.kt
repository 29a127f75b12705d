/*
 * Fetches a Geolocation in a suspend call, so callers need a coroutine.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.Geolocation

interface GeolocationProvider {
    suspend fun fetchGeolocation(): Geolocation
}
