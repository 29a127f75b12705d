/*
 * Stores under camera; with no provider added, nothing is written and the result is false.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogCameraUseCase

class DefaultSetLogCameraUseCase(private val repository: LogProviderRepository) : SetLogCameraUseCase {
    override fun execute(camera: String): Boolean = repository.setLog("camera", camera)
}
