package com.privora.acessobio_android

/**
 * Reasons a camera session ends. Only a manual close by the user is defined.
 */
internal enum class CameraCloseReason {
/** User Closed Camera Manually */userClosedCameraManually
}
