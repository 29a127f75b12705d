/*
 * Writes geolocation into each provider's log, including the logs of sessions started before the
 * current one; false when no provider exists.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.entities.Geolocation
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogGeolocationUseCase

class DefaultSetLogGeolocationUseCase(private val repository: LogProviderRepository) : SetLogGeolocationUseCase {
    override fun execute(geolocation: Geolocation): Boolean = repository.setLog("geolocation", geolocation)
}
