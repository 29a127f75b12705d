package io.unico.logger.domain.entities

/**
 * Face and device behaviour of one capture.
 */
data class Behaviors(val face: FaceBehavior?, val device: DeviceBehavior?)
