/*
 * Implementers only expose the sink; clearing it is left to the caller.
 */
package com.privora.acessobio_android

/**
 * Gives the LogSink that collects a flow's log events, so it can be cleared once its snapshot went
 * into a result token.
 */
interface PrepareUseCase {
    val repository: LogSink
}
