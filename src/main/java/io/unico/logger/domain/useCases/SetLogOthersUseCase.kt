/*
 * Its keys stay nested under others, not merged into the log.
 */
package io.unico.logger.domain.useCases

/**
 * Writes others into the session log under "others"; false when no LogProvider holds a session.
 */
interface SetLogOthersUseCase {
    fun execute(others: Map<String, Any>): Boolean
}
