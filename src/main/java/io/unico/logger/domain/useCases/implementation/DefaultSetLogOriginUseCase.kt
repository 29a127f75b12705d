/*
 * Stores the OriginTypes constant itself; Gson later writes it by its name, such as NATIVE; false
 * with no provider.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.entities.OriginTypes
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogOriginUseCase

class DefaultSetLogOriginUseCase(private val repository: LogProviderRepository) : SetLogOriginUseCase {
    override fun execute(origin: OriginTypes): Boolean = repository.setLog("origin", origin)
}
