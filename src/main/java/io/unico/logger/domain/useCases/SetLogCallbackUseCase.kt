/*
 * A later call overwrites the earlier callback string under that key.
 */
package io.unico.logger.domain.useCases

/**
 * Writes callback into the session log under "callback"; false when no LogProvider holds a session.
 */
interface SetLogCallbackUseCase {
    fun execute(callback: String): Boolean
}
