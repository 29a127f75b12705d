/*
 * Because addProvider clears the map and writes uuid first, uuid leads each log, and later keys
 * follow in first-write order even when overwritten.
 */
package io.unico.logger.domain.entities

import java.util.Collections

/**
 * Holds one session log: a map from log key to entity. AddProviderUseCase starts a session in it
 * (the map is emptied and given a new "uuid"), each SetLog use case writes its entry into it and
 * GetLogUseCase reads it. Use it as is or extend it.
 */
open class LogProvider {
    open val log: MutableMap<String, Any> = Collections.synchronizedMap(LinkedHashMap())
}
