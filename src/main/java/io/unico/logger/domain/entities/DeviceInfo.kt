package io.unico.logger.domain.entities

/**
 * The device description logged under "deviceInfo"; slots the caller does not know stay null.
 */
data class DeviceInfo(
    val id: String,
    val deviceModel: String,
    val brand: String?,
    val platform: String?,
    val model: String,
    val deviceName: String?,
    val securityPatch: String?,
    val osVersion: String?,
    val carrier: String?,
    val language: String?
)
