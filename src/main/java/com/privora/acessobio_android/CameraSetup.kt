/*
 * Bundles everything one camera launch needs (context, layout, timers, capture options, colors and
 * the result callback) as a value compared field by field.
 */
package com.privora.acessobio_android

import android.content.Context

class CameraSetup(
    val context: Context,
    val layoutConfig: LayoutConfig,
    val timers: Timers2,
    val captureType: CaptureOptions,
    val custom: AcessoBioColors,
    val cameraResultCallback: CameraResultCallback
) {
    /**
     * The label reads CameraSetUp, not the class name, so search logs for that spelling.
     */
    override fun toString(): String {
        return "CameraSetUp(" +
                "context=$context, " +
                "layoutConfig=$layoutConfig, " +
                "timers=$timers, " +
                "captureType=$captureType, " +
                "custom=$custom, " +
                "cameraResultCallback=$cameraResultCallback" +
                ")"
    }

    /**
     * Equal only when all six fields match by their own equals; the identity check is just a
     * shortcut.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CameraSetup) return false

        if (context != other.context) return false
        if (layoutConfig != other.layoutConfig) return false
        if (timers != other.timers) return false
        if (captureType != other.captureType) return false
        if (custom != other.custom) return false
        if (cameraResultCallback != other.cameraResultCallback) return false

        return true
    }

    /**
     * The 31-multiplier scheme runs over the same six fields that equals compares, so equal setups
     * hash alike. For example, if only context differs, the two hashes differ by 31^5 times the
     * difference of the context hashes, modulo 2^32.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + layoutConfig.hashCode()
        result = 31 * result + timers.hashCode()
        result = 31 * result + captureType.hashCode()
        result = 31 * result + custom.hashCode()
        result = 31 * result + cameraResultCallback.hashCode()
        return result
    }
}
