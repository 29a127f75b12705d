package io.unico.logger.domain.entities

/**
 * The app-security findings of the device, logged under "appSec".
 */
data class AppSec(
    val debuggable: Boolean,
    val rooted: Boolean,
    val hooked: Boolean,
    val emulator: Boolean,
    val signature: String,
    val installer: String,
    val adbEnabled: Boolean,
    val screenShared: Boolean,
    val vpnActive: Boolean
)
