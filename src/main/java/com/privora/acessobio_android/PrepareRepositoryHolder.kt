package com.privora.acessobio_android

/**
 * Holds a DataSource for callers that reach it through the PrepareUseCase type.
 */
class PrepareRepositoryHolder(val repository: DataSource) :
    PrepareUseCase
