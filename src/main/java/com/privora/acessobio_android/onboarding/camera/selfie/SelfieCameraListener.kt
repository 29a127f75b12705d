/*
 * Passed to either prepareSelfieCamera overload; the back-camera test waits for onCameraReady
 * before opening the Camera it gets.
 */
package com.privora.acessobio_android.onboarding.camera.selfie

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener

/**
 * Gets the result of preparing the selfie camera: an opener or a failure message.
 */
interface SelfieCameraListener {
    fun onCameraReady(cameraOpener: UnicoCheckCameraOpener.Camera)
    fun onCameraFailed(message: String)
}
