/*
 * A later call overwrites the earlier platform string in each log.
 */
package io.unico.logger.domain.useCases

/**
 * Writes platform into the session log under "platform"; false when no LogProvider holds a session.
 */
interface SetLogPlataformUseCase {
    fun execute(platform: String): Boolean
}
