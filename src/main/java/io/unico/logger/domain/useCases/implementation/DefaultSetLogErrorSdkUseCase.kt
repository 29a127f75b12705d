/*
 * Writes the ErrorSDK under errorSdk in every kept log, replacing an earlier error there; false
 * when no log is kept.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.entities.ErrorSDK
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogErrorSdkUseCase

class DefaultSetLogErrorSdkUseCase(private val repository: LogProviderRepository) : SetLogErrorSdkUseCase {
    override fun execute(errorSdk: ErrorSDK): Boolean = repository.setLog("errorSdk", errorSdk)
}
