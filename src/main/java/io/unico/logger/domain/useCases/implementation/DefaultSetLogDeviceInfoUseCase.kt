/*
 * Delegates with the key deviceInfo; every provider added so far, not just the newest, receives
 * the entry; false when none.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.entities.DeviceInfo
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogDeviceInfoUseCase

class DefaultSetLogDeviceInfoUseCase(private val repository: LogProviderRepository) : SetLogDeviceInfoUseCase {
    override fun execute(deviceInfo: DeviceInfo): Boolean = repository.setLog("deviceInfo", deviceInfo)
}
