package com.privora.acessobio_android

/**
 * Holds a LogSink for callers that reach it through the PrepareUseCase type.
 */
class PrepareRepositoryHolder(override val repository: LogSink) :
    PrepareUseCase
