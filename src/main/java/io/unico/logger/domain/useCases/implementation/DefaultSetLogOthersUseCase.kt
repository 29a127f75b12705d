/*
 * The map goes in whole under others; Gson then writes it as a nested JSON object.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogOthersUseCase

class DefaultSetLogOthersUseCase(private val repository: LogProviderRepository) : SetLogOthersUseCase {
    override fun execute(others: Map<String, Any>): Boolean = repository.setLog("others", others)
}
