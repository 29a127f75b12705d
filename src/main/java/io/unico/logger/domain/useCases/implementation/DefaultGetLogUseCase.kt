/*
 * Passes the repository's list through; with the default repository it runs newest session first.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.GetLogUseCase

class DefaultGetLogUseCase(private val repository: LogProviderRepository) : GetLogUseCase {
    override fun execute(): List<Map<String, Any>> = repository.getLogs()
}
