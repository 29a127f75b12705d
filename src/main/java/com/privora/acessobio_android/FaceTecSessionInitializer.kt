/*
 * Starts the FaceTec SDK from a prepare-camera response and, once the SDK is ready, asks for a
 * session token. Control passes from start to the SDK's completion callback and, on success, to
 * FaceTecSessionToken with a SessionTokenCallback. Both the initialization failure and the later
 * token results reach the same prepareCameraCallback.
 */
package com.privora.acessobio_android

import android.content.Context
import com.privora.acessobio_android.facetec.session.FaceTecSessionToken
import com.privora.acessobio_android.prepare.data.PrepareCameraServiceResponse
import com.facetec.sdk.FaceTecAuditTrailType
import com.facetec.sdk.FaceTecSDK

class FaceTecSessionInitializer(
    private val faceTecSessionToken: FaceTecSessionToken
): CameraStarter2 {
    override fun start(
        context: Context,
        prepareCameraServiceResponse: PrepareCameraServiceResponse,
        token: String,
        hostInfo: HostInfo,
        prepareCameraCallback: PrepareCameraCallback
    ) {
        // The audit-trail size is set before initialization begins.
        FaceTecSDK.setAuditTrailType(FaceTecAuditTrailType.HEIGHT_640 )
        val sdkPk = prepareCameraServiceResponse.SdkPk
        // Three name = value lines. A null SdkPk or field prints as the word null, and
        // initialization still runs with that text.
        val sdkDetails = "appId = ${sdkPk?.appId}\nexpiryDate = ${sdkPk?.expiryDate}\nkey = ${sdkPk?.key}"
        FaceTecSDK.initializeInProductionMode(
            context,
            sdkDetails,
            prepareCameraServiceResponse.Dk,
            prepareCameraServiceResponse.Ec,
            object: FaceTecSDK.InitializeCallback() {
                override fun onCompletion(successful: Boolean) {
                    // prepareCameraCallback has to be a
                    // CameraFlowManager.PrepareCameraCallbackImpl, because the failure branch
                    // casts it to report CAMERA_NOT_INITIALIZED.
                    if (successful) {
                        val userAgent = FaceTecSDK.createFaceTecAPIUserAgentString(
                            "")
                        faceTecSessionToken.getSessionToken(
                            token, hostInfo, userAgent, SessionTokenCallback(
                                prepareCameraCallback
                            )
                        )
                    } else {
                        (prepareCameraCallback as CameraFlowManager.PrepareCameraCallbackImpl)
                            .onError(PrepareException.CAMERA_NOT_INITIALIZED)
                    }
                }
            })
    }
}
