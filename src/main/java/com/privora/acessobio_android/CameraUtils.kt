package com.privora.acessobio_android

import android.hardware.camera2.CameraCharacteristics
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector

/**
 * Keeps only cameras with the requested lens facing, then orders them with sortByHardwareLevel.
 */
fun createSelector(lensFacing: Int): CameraSelector = CameraSelector
    .Builder()
    .requireLensFacing(lensFacing)
    .addCameraFilter(::sortByHardwareLevel)
    .build()

// Orders cameras from the highest supported hardware level to the lowest.
@OptIn(ExperimentalCamera2Interop::class)
fun sortByHardwareLevel(cameraInfos: List<CameraInfo>): List<CameraInfo> =
    cameraInfos.map { it to Camera2CameraInfo.from(it) }.sortedWith(object : Comparator<Pair<CameraInfo, Camera2CameraInfo>> {
        // b comes before a, so the raw level constants sort in descending order. A camera with no
        // reported level goes after those with one, and ties keep their input order.
        override fun compare(a: Pair<CameraInfo, Camera2CameraInfo>, b: Pair<CameraInfo, Camera2CameraInfo>): Int {
            return compareValues(
                b.second.getCameraCharacteristic(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL),
                a.second.getCameraCharacteristic(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
            )
        }

    }).map { it.first }
