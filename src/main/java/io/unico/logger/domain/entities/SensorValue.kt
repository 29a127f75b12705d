package io.unico.logger.domain.entities

/**
 * One reading of one axis and the time it was taken, in epoch milliseconds.
 */
data class SensorValue(val value: Double, val timestamp: Long)
