/*
 * Passed to either prepareDocumentCamera overload; the Document opener it receives is what opens
 * the document screen.
 */
package com.privora.acessobio_android.onboarding.camera.document

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener

/**
 * Gets the result of preparing the document camera: an opener or a failure message.
 */
interface DocumentCameraListener {
    fun onCameraReady(cameraOpener: UnicoCheckCameraOpener.Document)
    fun onCameraFailed(message: String)
}
