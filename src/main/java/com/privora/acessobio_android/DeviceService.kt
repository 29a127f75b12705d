/*
 * Wraps the Android Build, Settings and resources APIs in getters, so the logger reads every
 * device fact from one object that holds a Context.
 */
package com.privora.acessobio_android

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.privora.acessobio_android.services.dto.ErrorBio
import java.io.File

/**
 * The device facts the logger records: DeviceInfoRepository reads the description getters and
 * AppSecInfoProvider the adb, emulator and root checks. Every call reads the current value;
 * nothing is cached.
 */
class DeviceService(private val context: Context) {

    /** When these facts are read, in epoch milliseconds. */
    fun getUpdatedAt(): Long = System.currentTimeMillis()

    fun getModel(): String? = Build.MODEL

    /** The per-app, per-user Android ID; null when the system has none. */
    @SuppressLint("HardwareIds")
    fun getId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * The user-visible release string, such as "14". The API level comes from getAclVersion
     * instead.
     */
    fun getOsVersion(): String = Build.VERSION.RELEASE

    /**
     * Matches LogConfigurator.PLATFORM, which writes the same text to the log.
     */
    fun getPlatform(): String = PLATFORM

    /** "tablet" from a smallest width of 600dp on, else "phone". */
    fun getIdiom(): String =
        if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"

    /**
     * Build.ID is the system image's build label, not a per-device id.
     */
    fun getBuildId(): String = Build.ID

    /** The host the system image was built on. */
    fun getLocalhostId(): String = Build.HOST

    /** The API level of the running system. */
    fun getAclVersion(): Int = Build.VERSION.SDK_INT

    /** The name the user gave the device, or the device code name when there is none. */
    fun getDeviceName(): String =
        Settings.Global.getString(context.contentResolver, DEVICE_NAME) ?: Build.DEVICE

    /** DeviceChecks' emulator test, without the error it reports to a camera flow. */
    fun isEmulator(): Boolean = !DeviceChecks.isEmulator(object : UnicoCheck {
        // The error callback does nothing, because only the check's result is wanted here, not a
        // report to a camera flow.
        override fun onError(error: ErrorBio) {}
    })

    /**
     * ADB_ENABLED is 1 while USB debugging is on. A missing setting defaults to 0 and reads as
     * disabled.
     */
    fun isAdbEnabled(): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1

    /** An su binary where rooted system images install it. */
    fun isRooted(): Boolean = SU_PATHS.any { File(it).exists() }

    companion object {
        const val PLATFORM = "ANDROID"
        /**
         * The Settings.Global key for the user-set device name. It can be absent, which is why
         * getDeviceName falls back to Build.DEVICE.
         */
        private const val DEVICE_NAME = "device_name"
        /**
         * Only these three paths are checked, so an su binary anywhere else reads as not rooted.
         */
        private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/system/sbin/su")
    }
}
