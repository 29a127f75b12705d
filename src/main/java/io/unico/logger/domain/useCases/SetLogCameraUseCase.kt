/*
 * Its key differs from cameraType, so both values can coexist.
 */
package io.unico.logger.domain.useCases

/**
 * Writes camera into the session log under "camera"; false when no LogProvider holds a session.
 */
interface SetLogCameraUseCase {
    fun execute(camera: String): Boolean
}
