package com.privora.acessobio_android

import com.privora.acessobio_android.services.dto.ErrorBio

/**
 * Screen capture events; both onResult and onSuccess deliver a Base64Result.
 */
interface BioScreenCallback {
    fun onStart()
    fun onResult(result: Base64Result)
    fun onError(error: ErrorBio)
    fun onFinish()
    fun onSuccess(result: Base64Result)
    fun onCancel()

}
