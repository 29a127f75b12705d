/*
 * The whole Capture, nested lists included, becomes one value under capture in each provider's
 * log; false without providers.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.entities.Capture
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogCaptureUseCase

class DefaultSetLogCaptureUseCase(private val repository: LogProviderRepository) : SetLogCaptureUseCase {
    override fun execute(capture: Capture): Boolean = repository.setLog("capture", capture)
}
