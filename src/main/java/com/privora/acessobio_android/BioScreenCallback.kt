package com.privora.acessobio_android

import com.privora.acessobio_android.services.dto.ErrorBio

/**
 * Screen capture events; both onResult and onSuccess deliver a CaptureResult.
 */
interface BioScreenCallback {
    fun onStart()
    fun onResult(result: CaptureResult)
    fun onError(error: ErrorBio)
    fun onFinish()
    fun onSuccess(result: CaptureResult)
    fun onCancel()

}
