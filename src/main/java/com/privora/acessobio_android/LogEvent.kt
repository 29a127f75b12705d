package com.privora.acessobio_android

/**
 * One entry of the session log: tag names the key it is stored under and description is the
 * value stored there.
 */
data class LogEvent(val tag: LogKey, val description: Any)
