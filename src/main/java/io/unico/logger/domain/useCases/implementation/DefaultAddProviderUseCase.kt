/*
 * Delegates to the repository; with DefaultLogProviderRepository the result is always true, and an
 * already added provider just moves to the front.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.entities.LogProvider
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.AddProviderUseCase

class DefaultAddProviderUseCase(private val repository: LogProviderRepository) : AddProviderUseCase {
    override fun execute(provider: LogProvider): Boolean = repository.addProvider(provider)
}
