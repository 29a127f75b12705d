/*
 * With the default repository these are copies; editing them changes nothing.
 */
package io.unico.logger.domain.useCases

/**
 * The session log of every LogProvider added, in the order they were added; each holds "uuid".
 */
interface GetLogUseCase {
    fun execute(): List<Map<String, Any>>
}
