/*
 * A later call replaces the whole DeviceInfo rather than merging fields into it.
 */
package io.unico.logger.domain.useCases

import io.unico.logger.domain.entities.DeviceInfo

/**
 * Writes deviceInfo into the session log under "deviceInfo"; false when no LogProvider holds a session.
 */
interface SetLogDeviceInfoUseCase {
    fun execute(deviceInfo: DeviceInfo): Boolean
}
