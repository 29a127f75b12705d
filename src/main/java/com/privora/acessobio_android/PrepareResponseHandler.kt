/*
 * Routes a prepare-camera service response into a CameraFlowManager. A response with every key
 * plus a token enables the liveness API and launches the flow. A response with only a token stores
 * the camera, meta-tag and logo settings, then prepares the camera. Anything else reports an error
 * result.
 */
package com.privora.acessobio_android

import com.privora.acessobio_android.prepare.data.PrepareCameraServiceResponse

object PrepareResponseHandler {

    fun handleResponse(marker: Marker, serviceResponse: PrepareCameraServiceResponse) {

        val ecKey = serviceResponse.Ec
        val dkKey = serviceResponse.Dk
        val pkKey = serviceResponse.SdkPk

        // Every check must pass: Ec and Dk non-blank, SdkPk with non-blank appId, expiryDate and
        // key, and Token non-blank. A null SdkPk fails all three pk checks because the safe call
        // yields null.
        val hasRequiredKeys = !ecKey.isNullOrBlank() &&
                !dkKey.isNullOrBlank() &&
                !pkKey?.appId.isNullOrBlank() &&
                !pkKey?.expiryDate.isNullOrBlank() &&
                !pkKey?.key.isNullOrBlank() &&
                !serviceResponse.Token.isNullOrBlank()

        when {

            hasRequiredKeys -> {
                val flowManager = marker as CameraFlowManager
                flowManager.auth = serviceResponse.Token
                flowManager.enableLivenessApi = true

                // When the marker is not ready, only prepareCamera() runs; the response is not
                // passed to launchFlow() and the logo is not set.
                if (flowManager.installSdkPackage) {
                    flowManager.launchFlow(flowManager.cameraCallback!!, serviceResponse)
                    flowManager.colorsCallback.onColorsChanged(flowManager.colorBio, serviceResponse.EnableLogo)
                } else {
                    flowManager.cameraCallback?.prepareCamera()
                }
            }

            hasToken(serviceResponse) -> {
                val flowManager = marker as CameraFlowManager
                flowManager.auth = serviceResponse.Token
                // Only CameraType 1 selects the back camera; null or any other value leaves
                // startCameraBack false.
                flowManager.startCameraBack = serviceResponse.CameraType == 1
                flowManager.stringListSaver.convert(serviceResponse.MetaTags.orEmpty())
                // A null EnableLogo defaults to showing the logo.
                flowManager.showLogo = serviceResponse.EnableLogo ?: true
                flowManager.cameraCallback?.prepareCamera()
            }

            else -> {
                (marker as CameraFlowManager).cameraCallback?.onResult(TextHolder("Could not find the unico token"))
            }
        }
    }

    fun hasToken(response: PrepareCameraServiceResponse): Boolean {
        return !response.Token.isNullOrBlank()
    }

}
