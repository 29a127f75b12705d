package com.privora.acessobio_android

import io.unico.logger.domain.entities.DeviceInfo

/**
 * A DataSource specialised to DeviceInfo that adds no members of its own.
 */
interface DeviceInfoSource : DataSource<DeviceInfo> {

}
