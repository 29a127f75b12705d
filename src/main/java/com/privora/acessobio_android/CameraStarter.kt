/*
 * Starts SelfieXActivity from a CameraSetup. It first copies the capture options, colours, timers
 * and logo flag into the intent as extras. It then installs an error reporter on
 * BaseCameraActivity that forwards screen callbacks to the setup's result callback, and finally
 * starts the activity from the setup's context. Because errorReporter is one shared field assigned
 * on each launch, a new launch replaces the reporter installed by any earlier one.
 */
package com.privora.acessobio_android

import android.content.Intent
import com.privora.acessobio_android.activities.SelfieXActivity
import com.privora.acessobio_android.services.dto.ErrorBio

class CameraStarter(
    private val selfieXActivity: SelfieXActivity,
    private val intent: Intent
) : CameraLauncher {

    override fun launch(cameraSetUp: CameraSetup) {
        // The keys are plain string literals with no shared constant, so anything reading these
        // extras must use exactly the same spellings.
        with(intent) {
            putExtra("cameraType", cameraSetUp.captureType.cameraBack)
            putExtra("enableAutomaticCapture", cameraSetUp.captureType.autoCapture)
            putExtra("enableSmartFrame", cameraSetUp.captureType.smartFrame)
            putExtra("colorBackground", cameraSetUp.custom.colorBackground)
            putExtra("colorSilhoutteSuccess", cameraSetUp.custom.colorSilhouetteSuccess)
            putExtra("colorSilhoutteError", cameraSetUp.custom.colorSilhouetteError)
            putExtra("colorBoxMessage", cameraSetUp.custom.colorBoxMessage)
            putExtra("colorTextMessage", cameraSetUp.custom.colorTextMessage)
            putExtra("colorBackgroundTakePictureButton", cameraSetUp.custom.colorBackgroundTakePictureButton)
            putExtra("colorIconTakePictureButton", cameraSetUp.custom.colorIconTakePictureButton)
            putExtra("secondsTimeoutSession", cameraSetUp.timers.secondsTimeoutSession)
            putExtra("secondsTimeoutToFaceInference", cameraSetUp.timers.secondsTimeoutToFaceInference)
            putExtra("enableLogo", cameraSetUp.layoutConfig.enableLogo)
        }

        // Both onResult and onSuccess map to onImageCaptured, and onFinish maps to onCancelled.
        // onCancel reports the face-inference timeout and onStart reports the session timeout,
        // both through onSessionCompleted.
        BaseCameraActivity.errorReporter = object : BioScreenCallback {
            override fun onError(error: ErrorBio) {
                cameraSetUp.cameraResultCallback.onFailed(error.code, error.description)
            }

            override fun onFinish() {
                cameraSetUp.cameraResultCallback.onCancelled()
            }

            override fun onResult(result: Base64Result) {
                cameraSetUp.cameraResultCallback.onImageCaptured(result)
            }

            override fun onCancel() {
                cameraSetUp.cameraResultCallback.onSessionCompleted(SessionTimeoutReason.systemChangedTypeCameraTimeoutFaceInference)
            }

            override fun onStart() {
                cameraSetUp.cameraResultCallback.onSessionCompleted(SessionTimeoutReason.systemClosedCameraTimeoutSession)
            }

            override fun onSuccess(result: Base64Result) {
                cameraSetUp.cameraResultCallback.onImageCaptured(result)
            }
        }

        // setClass uses only the activity's class and replaces any earlier component on the
        // intent, so the SelfieXActivity instance serves only to name the target.
        intent.setClass(cameraSetUp.context, selfieXActivity::class.java)
        // The reporter was assigned above, so it is already in place when the activity is started.
        cameraSetUp.context.startActivity(intent)

    }
}
