/*
 * Puts the list under attempts in every provider's log at once; the Boolean tells only whether any
 * provider exists.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.entities.Attempts
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogAttemptsUseCase

class DefaultSetLogAttemptsUseCase(private val repository: LogProviderRepository) : SetLogAttemptsUseCase {
    override fun execute(attempts: List<Attempts>): Boolean = repository.setLog("attempts", attempts)
}
