/*
 * Accepts any map, such as one GetLogUseCase returns.
 */
package io.unico.logger.domain.useCases

/**
 * Writes a log map, entities included, as one JSON object.
 */
interface MapToJsonUseCase {
    fun execute(map: Map<String, Any>): String?
}
