/*
 * Implemented by the host app and passed to UnicoCheckCameraOpener.Camera.open; success carries a
 * ResultCamera, failure an ErrorBio.
 */
package com.privora.acessobio_android

import com.privora.acessobio_android.services.dto.ErrorBio
import com.privora.acessobio_android.services.dto.ResultCamera

/**
 * Callback for selfie capture: the image with its signed token, or an error.
 */
interface iAcessoBioSelfie {
    fun onSuccessSelfie(result: ResultCamera)
    fun onErrorSelfie(errorBio: ErrorBio)
}
