/*
 * One entry holds coordinates and address parts; a later call replaces both together.
 */
package io.unico.logger.domain.useCases

import io.unico.logger.domain.entities.Geolocation

/**
 * Writes geolocation into the session log under "geolocation"; false when no LogProvider holds a session.
 */
interface SetLogGeolocationUseCase {
    fun execute(geolocation: Geolocation): Boolean
}
