/*
 * Reads the device's DeviceInfo and saves one; saving returns a nullable Boolean.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.DeviceInfo

interface DeviceInfoProvider3 {
    fun getDeviceInfo(): DeviceInfo
    fun saveDeviceInfo(deviceInfo: DeviceInfo): Boolean?
}
