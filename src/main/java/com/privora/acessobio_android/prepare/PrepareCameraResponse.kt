/*
 * Handles the network response of the camera prepare call for one ICameraType given at
 * construction. On success, the payload is cast to PrepareCameraServiceResponse and passed to
 * PrepareResponseHandler. A network failure, or any exception from that cast or handling, is
 * instead reported as a TextHolder message through the CameraFlowManager's cameraCallback.
 */
package com.privora.acessobio_android.prepare

import com.privora.acessobio_android.CameraFlowManager
import com.privora.acessobio_android.ICameraType
import com.privora.acessobio_android.PrepareResponseHandler
import com.privora.acessobio_android.TextHolder
import com.privora.acessobio_android.prepare.data.PrepareCameraServiceResponse
import io.unico.unicosdkbase.network.domain.Response

internal class PrepareCameraResponse(private val iCameraType: ICameraType) : Response {

    /**
     * If cameraCallback is null, the safe call skips the report and the failure goes unannounced.
     */
    override fun onFailure(message: String?, code: Int, error: Any?) {
        (iCameraType as CameraFlowManager).cameraCallback?.onResult(TextHolder("Unable to get unico authentication object"))
    }

    override fun onSuccess(message: String?, code: Int, response: Any?) {
        try {
            PrepareResponseHandler.handleResponse(
                iCameraType,
                response as PrepareCameraServiceResponse
            )
        } catch (e: Exception) {
            (iCameraType as CameraFlowManager).cameraCallback?.onResult(
                TextHolder(
                    "Unable to parse object"
                )
            )
        }
    }
}
