/*
 * Separate from SetLogCameraUseCase, which writes under the key camera instead.
 */
package io.unico.logger.domain.useCases

/**
 * Writes cameraType into the session log under "cameraType"; false when no LogProvider holds a session.
 */
interface SetLogCameraTypeUseCase {
    fun execute(cameraType: String): Boolean
}
