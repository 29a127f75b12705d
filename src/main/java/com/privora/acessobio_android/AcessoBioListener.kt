/*
 * Declares the host callbacks for an SDK error and for three ways a capture session ends without
 * an image: a user close or one of two timeouts.
 */
package com.privora.acessobio_android

import com.privora.acessobio_android.services.dto.ErrorBio

/**
 * The host's listener for events that end a capture outside the selfie and document callbacks.
 */
interface AcessoBioListener {
    fun onErrorAcessoBio(errorBio: ErrorBio)
    fun onUserClosedCameraManually()
    fun onSystemClosedCameraTimeoutSession()
    fun onSystemChangedTypeCameraTimeoutFaceInference()
}
