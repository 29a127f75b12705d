/*
 * Writes version under its key in every kept log; the result is false only when no log exists.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogVersionUseCase

class DefaultSetLogVersionUseCase(private val repository: LogProviderRepository) : SetLogVersionUseCase {
    override fun execute(version: String): Boolean = repository.setLog("version", version)
}
