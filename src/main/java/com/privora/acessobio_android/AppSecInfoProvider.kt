/*
 * Builds an AppSec log entry from three DeviceService checks (ADB enabled, emulator, root); AppSec
 * takes its arguments by position, and every other slot gets a fixed value.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.AppSec

class AppSecInfoProvider(private val deviceDefaultInfra: DeviceService) : AppSecProvider {
    override fun getAppSec(): AppSec {
        val hasAdbEnabled = deviceDefaultInfra.isAdbEnabled()
        val isEmulator = deviceDefaultInfra.isEmulator()
        val isRooted = deviceDefaultInfra.isRooted()
        return AppSec(
            false,
            isRooted,
            false,
            isEmulator,
            "",
            "",
            hasAdbEnabled,
            false,
            false
        )
    }
}
