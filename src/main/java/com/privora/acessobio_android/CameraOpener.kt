/*
 * Adapts CameraFlowManager to UnicoCheckCameraOpener.Camera, so opening a camera through that
 * interface becomes a selfie request on the manager.
 */
package com.privora.acessobio_android

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener

class CameraOpener(private val core: CameraFlowManager) : UnicoCheckCameraOpener.Camera {

    /**
     * Hands the listener straight to CameraFlowManager.requestSelfie.
     */
    override fun open(listener: iAcessoBioSelfie?) {
        core.requestSelfie(listener)
    }

}
