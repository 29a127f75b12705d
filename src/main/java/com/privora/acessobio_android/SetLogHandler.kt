/*
 * Forwards each LogEvent to its LogSink and always returns true.
 */
package com.privora.acessobio_android

class SetLogHandler(
    val repository: LogSink
) : SetLogUseCase {

    override fun convert(param: LogEvent): Boolean {
        repository.record(param)
        return true
    }
}
