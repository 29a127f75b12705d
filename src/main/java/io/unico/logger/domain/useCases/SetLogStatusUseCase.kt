/*
 * A later status overwrites the earlier one under the same key.
 */
package io.unico.logger.domain.useCases

/**
 * Writes status into the session log under "status"; false when no LogProvider holds a session.
 */
interface SetLogStatusUseCase {
    fun execute(status: String): Boolean
}
