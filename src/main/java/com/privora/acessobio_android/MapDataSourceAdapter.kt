/*
 * Exposes a LogSink's current snapshot as a MapRepository result.
 */
package com.privora.acessobio_android

class MapDataSourceAdapter(
    private val repository: LogSink
) : MapRepository {
    override fun get(): Map<String, Any?> {
        return repository.snapshot()
    }
}
