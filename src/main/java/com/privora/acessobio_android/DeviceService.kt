package com.privora.acessobio_android

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import android.provider.Settings

/**
 * The device facts the logger records: DeviceInfoRepository reads the description getters and
 * AppSecInfoProvider the three checks. Every call reads the current value; nothing is cached.
 */
class DeviceService(private val context: Context) {

    /** When these facts are read, in epoch milliseconds. */
    fun getUpdatedAt(): Long = System.currentTimeMillis()

    fun getModel(): String? = Build.MODEL

    /** The per-app, per-user Android ID; null when the system has none. */
    @SuppressLint("HardwareIds")
    fun getId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getPlatform(): String = PLATFORM

    /** "tablet" from a smallest width of 600dp on, else "phone". */
    fun getIdiom(): String =
        if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"

    fun getBuildId(): String = Build.ID

    /** The host the system image was built on. */
    fun getLocalhostId(): String = Build.HOST

    /** The API level of the running system. */
    fun getAclVersion(): Int = Build.VERSION.SDK_INT

    /** The name the user gave the device, or the device code name when there is none. */
    fun getDeviceName(): String =
        Settings.Global.getString(context.contentResolver, DEVICE_NAME) ?: Build.DEVICE

    fun hasHardwareKeyboard(): Boolean =
        context.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS

    fun isAdbEnabled(): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1

    /** The external storage is shared over USB mass storage. */
    fun isExternalStorageShared(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_SHARED

    companion object {
        const val PLATFORM = "ANDROID"
        private const val DEVICE_NAME = "device_name"
    }
}
