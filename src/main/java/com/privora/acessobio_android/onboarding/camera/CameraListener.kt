/*
 * Callback contract for camera setup: it delivers either a ready camera opener or a failure
 * message.
 */
package com.privora.acessobio_android.onboarding.camera

interface CameraListener {

    fun onCameraReady(cameraOpener: UnicoCheckCameraOpener.Camera)

    fun onCameraFailed(message: String)
}
