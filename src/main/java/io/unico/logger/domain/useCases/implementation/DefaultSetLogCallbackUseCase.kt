/*
 * One-line delegation under the key callback; with the default repository it returns false before
 * any AddProviderUseCase has run.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogCallbackUseCase

class DefaultSetLogCallbackUseCase(private val repository: LogProviderRepository) : SetLogCallbackUseCase {
    override fun execute(callback: String): Boolean = repository.setLog("callback", callback)
}
