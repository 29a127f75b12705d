/*
 * Lets the prepare path reach the ErrorHandler through the callback it already holds.
 */
package com.privora.acessobio_android

/**
 * A prepare callback that exposes where failures to reach the backend are reported.
 */
interface ErrorReportingCallback {
    val errorHandler: ErrorHandler
}
