/*
 * Receives a camera session's outcome: completion, captured Base64 image, coded failure or
 * cancellation.
 */
package com.privora.acessobio_android

interface CameraResultCallback {
    fun onSessionCompleted(result: SessionTimeoutReason)
    fun onImageCaptured(base64Result: Base64Result)
    fun onFailed(code: Int, message: String)
    fun onCancelled()
}
