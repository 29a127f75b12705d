package com.privora.acessobio_android

/**
 * Marker interface with no members. Implementing it adds no methods.
 */
internal interface ErrorHandler
