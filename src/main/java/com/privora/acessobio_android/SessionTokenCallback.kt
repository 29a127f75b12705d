/*
 * Routes the outcome of token retrieval back into the prepare-camera flow through the wrapped
 * callback.
 */
package com.privora.acessobio_android

class SessionTokenCallback(
    private val prepareCameraCallback: PrepareCameraCallback
) : SessionCallback {
    override fun onSessionToken(sessionToken: String) {
        // The cast means any other PrepareCameraCallback throws here. The token is stored on the
        // owner before prepareCamera runs, so preparation can read it.
        val callback = prepareCameraCallback as CameraFlowManager.PrepareCameraCallbackImpl
        callback.owner.token = sessionToken
        callback.getPrepareCamera().prepareCamera()
    }
    /**
     * The incoming error is ignored, and FACETEC_GET_SESSION_FAILED is always reported.
     */
    override fun onError(error: PrepareException) {
        (prepareCameraCallback as CameraFlowManager.PrepareCameraCallbackImpl)
            .onError(PrepareException.FACETEC_GET_SESSION_FAILED)
    }
}
