/*
 * Writes status into every kept log; calling it twice keeps only the second value.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogStatusUseCase

class DefaultSetLogStatusUseCase(private val repository: LogProviderRepository) : SetLogStatusUseCase {
    override fun execute(status: String): Boolean = repository.setLog("status", status)
}
