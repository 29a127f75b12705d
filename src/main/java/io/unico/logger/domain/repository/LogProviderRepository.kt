package io.unico.logger.domain.repository

import io.unico.logger.domain.entities.LogProvider

/**
 * Keeps the LogProviders of the running session and writes log entries into them.
 */
interface LogProviderRepository {
    /**
     * Starts a new session log in provider (emptied, with a new "uuid") and keeps the provider;
     * a provider already kept is not added twice.
     */
    fun addProvider(provider: LogProvider): Boolean

    /**
     * Writes value under key into the log of every kept provider; false when none is kept.
     */
    fun setLog(key: String, value: Any): Boolean

    /**
     * A copy of each kept provider's log, in the order the providers were added.
     */
    fun getLogs(): List<Map<String, Any>>
}
