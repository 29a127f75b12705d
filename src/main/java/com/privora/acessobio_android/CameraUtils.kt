package com.privora.acessobio_android

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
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

// Hardware levels from the least capable to the most; their raw constants are not in this order.
private val HARDWARE_LEVELS_BY_CAPABILITY = listOf(
    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL,
    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3
)

// Orders cameras from the highest supported hardware level to the lowest.
@OptIn(ExperimentalCamera2Interop::class)
fun sortByHardwareLevel(cameraInfos: List<CameraInfo>): List<CameraInfo> =
    cameraInfos.map { it to Camera2CameraInfo.from(it) }.sortedWith(object : Comparator<Pair<CameraInfo, Camera2CameraInfo>> {
        // b comes before a, so the levels sort from the most capable down. A camera with no
        // reported level goes after those with one, and ties keep their input order.
        override fun compare(a: Pair<CameraInfo, Camera2CameraInfo>, b: Pair<CameraInfo, Camera2CameraInfo>): Int {
            return compareValues(
                b.second.getCameraCharacteristic(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)?.let(HARDWARE_LEVELS_BY_CAPABILITY::indexOf),
                a.second.getCameraCharacteristic(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)?.let(HARDWARE_LEVELS_BY_CAPABILITY::indexOf)
            )
        }

    }).map { it.first }
