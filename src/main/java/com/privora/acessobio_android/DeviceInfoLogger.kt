/*
 * Pairs reading and saving device info. getDeviceInfo delegates to a DeviceInfoSource, and
 * saveDeviceInfo passes the SetLogDeviceInfoUseCase result through unchanged, null included.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.DeviceInfo
import io.unico.logger.domain.useCases.SetLogDeviceInfoUseCase

class DeviceInfoLogger(
    private val getDeviceInfoUseCase : DeviceInfoSource,
    private val setDeviceInfoUseCase: SetLogDeviceInfoUseCase
): DeviceInfoProvider3 {

    override fun saveDeviceInfo(deviceInfo : DeviceInfo): Boolean? {
        return setDeviceInfoUseCase.execute(deviceInfo)
    }

    override fun getDeviceInfo(): DeviceInfo {
        return getDeviceInfoUseCase.get()
    }
}
