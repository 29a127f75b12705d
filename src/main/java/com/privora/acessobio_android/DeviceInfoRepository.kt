/*
 * Builds a DeviceInfo from DeviceService values and android.os.Build fields. Where the service
 * returns a null model or id, the string "not informed" is used in its place.
 */
package com.privora.acessobio_android

import android.os.Build
import io.unico.logger.domain.entities.DeviceInfo

class DeviceInfoRepository(
    private val service: DeviceService
) : DeviceInfoProvider2 {

    override fun getDeviceInfo(): DeviceInfo {
        service.getUpdatedAt()
        val model = service.getModel() ?: "not informed"
        val id = service.getId() ?: "not informed"
        val osVersion = service.getOsVersion()
        val platform = service.getPlatform()
        service.getIdiom()
        service.getBuildId()
        val securityPatch = Build.VERSION.SECURITY_PATCH
        service.getLocalhostId()
        service.getAclVersion()
        val brand = Build.MANUFACTURER
        service.getDeviceName()
        val deviceModel = Build.MODEL ?: "not informed"
        // The arguments are positional: id, Build.MODEL, manufacturer, platform and the service
        // model, then null, the security patch, the OS version, and two final nulls.
        return DeviceInfo(
            id,
            deviceModel,
            brand,
            platform,
            model,
            null,
            securityPatch,
            osVersion,
            null,
            null,
        )
    }
}
