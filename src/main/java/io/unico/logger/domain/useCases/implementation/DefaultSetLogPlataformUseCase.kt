/*
 * Delegates with the key platform; the repository returns false when no provider has been added
 * yet, so nothing is recorded.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogPlataformUseCase

class DefaultSetLogPlataformUseCase(private val repository: LogProviderRepository) : SetLogPlataformUseCase {
    override fun execute(platform: String): Boolean = repository.setLog("platform", platform)
}
