/*
 * Adapts CameraResultCallback to the flow manager. The camera screen reports to this one object,
 * and CameraFlowManager turns each event into its host-facing event.
 */
package com.privora.acessobio_android

import com.privora.acessobio_android.services.dto.ErrorBio

/**
 * Hands the back-camera screen's events to the flow manager: an image is a selfie result, a
 * failure a selfie error, a cancellation a manual close, and each timeout its own event.
 */
class BioEventForwarder(private val unicoCheck: CameraFlowManager) : CameraResultCallback {

    override fun onSessionCompleted(result: SessionTimeoutReason) {
        // Each timeout reason maps to its own flow-manager event, so the host can tell a
        // face-inference timeout from a session timeout.
        when (result) {
            SessionTimeoutReason.systemChangedTypeCameraTimeoutFaceInference ->
                unicoCheck.onSystemChangedTypeCameraTimeoutFaceInference()
            SessionTimeoutReason.systemClosedCameraTimeoutSession ->
                unicoCheck.onSystemClosedCameraTimeoutSession()
        }
    }

    override fun onImageCaptured(base64Result: Base64Result) {
        unicoCheck.onResult(base64Result)
    }

    /**
     * The code and message are wrapped unchanged in an ErrorBio, so the host sees the screen's own
     * error code.
     */
    override fun onFailed(code: Int, message: String) {
        unicoCheck.onError(ErrorBio(code, message))
    }

    override fun onCancelled() {
        unicoCheck.onUserClosedCameraManually()
    }
}
