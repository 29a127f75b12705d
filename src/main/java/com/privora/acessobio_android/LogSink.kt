/*
 * A contract for recording log events, reading them back as a key-value map, and clearing them.
 */
package com.privora.acessobio_android

interface LogSink{

    fun snapshot(): Map<String, Any>

    fun record(log: LogEvent)

    fun clear()

}
