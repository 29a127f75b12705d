/*
 * Stores under cameraType, apart from the camera key of DefaultSetLogCameraUseCase; false if no
 * provider was ever added.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogCameraTypeUseCase

class DefaultSetLogCameraTypeUseCase(private val repository: LogProviderRepository) : SetLogCameraTypeUseCase {
    override fun execute(cameraType: String): Boolean = repository.setLog("cameraType", cameraType)
}
