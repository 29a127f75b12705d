package com.privora.acessobio_android

import io.unico.logger.domain.entities.DeviceInfo

/**
 * A ResultProvider specialised to DeviceInfo that adds no members of its own.
 */
interface DeviceInfoSource : ResultProvider<DeviceInfo> {

}
