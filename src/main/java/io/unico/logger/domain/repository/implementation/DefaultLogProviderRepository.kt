/*
 * Keeps every LogProvider added, newest first, and fans each setLog write out to all of them, so
 * logs of earlier sessions also receive later entries; getLogs copies each log while holding its
 * lock.
 */
package io.unico.logger.domain.repository.implementation

import io.unico.logger.domain.entities.LogProvider
import io.unico.logger.domain.repository.LogProviderRepository
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class DefaultLogProviderRepository : LogProviderRepository {

    private val providers = CopyOnWriteArrayList<LogProvider>()

    override fun addProvider(provider: LogProvider): Boolean {
        synchronized(provider.log) {
            provider.log.clear()
            provider.log[UUID_KEY] = UUID.randomUUID().toString()
        }
        // The session just started comes first: getLogs()[0] is the current session log.
        providers.remove(provider)
        providers.add(0, provider)
        return true
    }

    override fun setLog(key: String, value: Any): Boolean {
        // Each put takes that map's own lock, so a concurrent getLogs copy holds the entry whole
        // or not at all.
        providers.forEach { it.log[key] = value }
        return providers.isNotEmpty()
    }

    override fun getLogs(): List<Map<String, Any>> =
        providers.map { provider -> synchronized(provider.log) { LinkedHashMap(provider.log) } }

    companion object {
        const val UUID_KEY = "uuid"
    }
}
