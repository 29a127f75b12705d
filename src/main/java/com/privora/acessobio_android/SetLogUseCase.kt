/*
 * Functional interface converting a LogEvent to Boolean; SetLogHandler implements it.
 */
package com.privora.acessobio_android

fun interface SetLogUseCase : Converter<LogEvent, Boolean>
