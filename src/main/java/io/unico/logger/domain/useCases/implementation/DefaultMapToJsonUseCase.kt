/*
 * A default Gson per call: field names become keys, null fields are omitted.
 */
package io.unico.logger.domain.useCases.implementation

import com.google.gson.Gson
import io.unico.logger.domain.useCases.MapToJsonUseCase

class DefaultMapToJsonUseCase : MapToJsonUseCase {
    override fun execute(map: Map<String, Any>): String? = Gson().toJson(map)
}
