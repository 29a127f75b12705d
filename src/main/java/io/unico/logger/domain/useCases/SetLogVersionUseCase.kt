/*
 * Stored as a plain string; a later call overwrites it.
 */
package io.unico.logger.domain.useCases

/**
 * Writes version into the session log under "version"; false when no LogProvider holds a session.
 */
interface SetLogVersionUseCase {
    fun execute(version: String): Boolean
}
