/*
 * FaceTecSessionLauncher calls onSuccess from the listener's result event and onFailure from its
 * failure event.
 */
package com.privora.acessobio_android

import com.facetec.sdk.FaceTecSessionResult

/**
 * Receives the end of a liveness session: the session's result, or a failure that gave none.
 */
interface FaceTecResultCallback {
    fun onSuccess(sessionResult: FaceTecSessionResult)
    fun onFailure()
}
