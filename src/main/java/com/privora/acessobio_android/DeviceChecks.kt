/*
 * Gates camera start-up on device checks. Each method either returns true, or reports an ErrorBio
 * built from a PrepareException code and message through the UnicoCheck error callback and then
 * returns false. The checks are independent of each other, so the caller must test each result to
 * stop after the first failure.
 */
package com.privora.acessobio_android

import android.os.Build
import com.privora.acessobio_android.services.dto.ErrorBio

internal object DeviceChecks {

    /** Returns false and reports an error when running on an emulator, true otherwise. */
    @JvmStatic
    internal fun isEmulator(unicoCheck: UnicoCheck): Boolean {
        // Any single match flags an emulator. The BRAND and DEVICE tests must both hold together,
        // because && binds tighter than ||.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.HARDWARE.contains("goldfish")
            || Build.HARDWARE.contains("ranchu")
            || Build.HARDWARE == "vbox86"
            || Build.HARDWARE.contains("nox")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MODEL.contains("droid4x")
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.PRODUCT.contains("sdk_google")
            || Build.PRODUCT.contains("google_sdk")
            || Build.PRODUCT.contains("sdk")
            || Build.PRODUCT.contains("sdk_x86")
            || Build.PRODUCT.contains("vbox86p")
            || Build.PRODUCT.contains("emulator")
            || Build.PRODUCT.contains("simulator")
            || Build.PRODUCT.contains("nox")
            || Build.BOARD.contains("nox")
            || Build.BOOTLOADER.contains("nox")
        ) {
            unicoCheck.onError(
                ErrorBio(
                    PrepareException.IS_EMULATOR.code,
                    PrepareException.IS_EMULATOR.getMessage()
                )
            )
            return false
        }
        return true
    }

    @JvmStatic
    internal fun checkMinimumApi(unicoCheck: UnicoCheck): Boolean {
        // LOLLIPOP is API 21, so devices on API 21 or newer pass without anything being reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true
        }
        unicoCheck.onError(
            ErrorBio(
                PrepareException.ERROR_MINIMUM_API.code,
                PrepareException.ERROR_MINIMUM_API.getMessage()
            )
        )
        return false
    }
}
