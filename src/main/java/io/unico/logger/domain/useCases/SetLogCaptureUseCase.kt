/*
 * Capture holds nested timers, behaviors and jwtInfo; all go in as one entry.
 */
package io.unico.logger.domain.useCases

import io.unico.logger.domain.entities.Capture

/**
 * Writes capture into the session log under "capture"; false when no LogProvider holds a session.
 */
interface SetLogCaptureUseCase {
    fun execute(capture: Capture): Boolean
}
