/*
 * Exposes a DeviceInfoProvider2 as a DeviceInfoSource by forwarding get to its getDeviceInfo.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.DeviceInfo

class DeviceInfoGetter(
    private val repository : DeviceInfoProvider2
) : DeviceInfoSource {

    override fun get(): DeviceInfo {
        return repository.getDeviceInfo()
    }
}
