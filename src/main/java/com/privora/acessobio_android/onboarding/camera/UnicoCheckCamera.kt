/*
 * Prepares a capture screen in two steps: a prepare call takes the backend settings, from a JSON
 * asset name or an AcessoBioConfigDataSource, and its listener later gets either an opener or a
 * failure message. Selfie and document each have their own listener and opener types.
 */
package com.privora.acessobio_android.onboarding.camera

import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener

/**
 * What build() returns: prepares a camera from a config or a JSON asset name and reports to the
 * listener when it is ready to open or has failed.
 */
interface UnicoCheckCamera {
    fun prepareCamera(config: AcessoBioConfigDataSource, listener: CameraListener)
    fun prepareDocumentCamera(jsonName: String, listener: DocumentCameraListener)
    fun prepareSelfieCamera(jsonName: String, listener: SelfieCameraListener)
    fun prepareDocumentCamera(config: AcessoBioConfigDataSource, listener: DocumentCameraListener)
    fun prepareSelfieCamera(config: AcessoBioConfigDataSource, listener: SelfieCameraListener)
}
