/*
 * Writes under the literal key appSec into every kept provider's log; false only when the
 * repository holds no provider.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.entities.AppSec
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogAppSecUseCase

class DefaultSetLogAppSecUseCase(private val repository: LogProviderRepository) : SetLogAppSecUseCase {
    override fun execute(appSec: AppSec): Boolean = repository.setLog("appSec", appSec)
}
