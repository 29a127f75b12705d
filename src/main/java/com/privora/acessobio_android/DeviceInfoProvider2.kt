/*
 * A contract for producing one DeviceInfo snapshot of the current device.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.DeviceInfo

interface DeviceInfoProvider2 {
    fun getDeviceInfo(): DeviceInfo
}
