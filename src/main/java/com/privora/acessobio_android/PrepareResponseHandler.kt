package com.privora.acessobio_android

import com.privora.acessobio_android.prepare.data.PrepareCameraServiceResponse

object PrepareResponseHandler {

    fun handleResponse(cameraType: Marker, serviceResponse: PrepareCameraServiceResponse) {

        val ecKey = serviceResponse.ec
        val dkKey = serviceResponse.dk
        val pkKey = serviceResponse.sdkPk

        // All six values must be non-blank to count; if any one is missing, a response that still
        // has a token falls through to the token-only branch.
        val hasRequiredKeys = !ecKey.isNullOrBlank() &&
                !dkKey.isNullOrBlank() &&
                !pkKey?.appId.isNullOrBlank() &&
                !pkKey?.expiryDate.isNullOrBlank() &&
                !pkKey?.key.isNullOrBlank() &&
                !serviceResponse.token.isNullOrBlank()

        when {

            hasRequiredKeys -> {
                // Every branch casts to CameraFlowManager, so any other Marker throws
                // ClassCastException instead of reaching the callback.
                val marker = cameraType as CameraFlowManager
                marker.token = serviceResponse.token
                marker.tokenReceived = true

                // When the marker is not ready, only callback.start() runs; the response is not
                // passed to start() and the logo is not set.
                if (marker.isReady) {
                    marker.start(marker.callback, serviceResponse)
                    marker.logoSetter.set(marker.logoView, serviceResponse.enableLogo)
                } else {
                    marker.callback.start()
                }
            }

            // Token-only branch: it stores the camera side, meta tags and logo flag on the marker
            // instead of starting it with the response.
            hasToken(serviceResponse) -> {
                val marker = cameraType as CameraFlowManager
                marker.token = serviceResponse.token
                marker.isCameraBack = serviceResponse.cameraType == 1
                marker.metaTagStorage.items = serviceResponse.metaTags
                // The logo is shown when the response leaves enableLogo null.
                marker.showLogo = serviceResponse.enableLogo ?: true
                marker.callback.start()
            }

            else -> {
                (cameraType as CameraFlowManager).callback.onError(CameraError("Could not find the unico token"))
            }
        }
    }

    fun hasToken(response: PrepareCameraServiceResponse): Boolean {
        return !response.token.isNullOrBlank()
    }

}
