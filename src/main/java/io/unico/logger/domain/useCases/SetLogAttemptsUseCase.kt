/*
 * Each element names one earlier session by uuid; a later call replaces the list.
 */
package io.unico.logger.domain.useCases

import io.unico.logger.domain.entities.Attempts

/**
 * Writes attempts into the session log under "attempts"; false when no LogProvider holds a session.
 */
interface SetLogAttemptsUseCase {
    fun execute(attempts: List<Attempts>): Boolean
}
