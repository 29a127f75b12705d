/*
 * Prepares a camera flow and reports back on the main thread. Each prepare method wraps the
 * caller's listener in a callback that matches its flow and entry point. It stores that callback
 * in `callback`, then hands it to CameraFlowManager's startWithConfig or startWithToken on a
 * background thread. When the callback's prepareCamera or onResult is invoked, from any thread, it
 * posts to the main looper. It then calls the listener's onCameraReady with an opener built around
 * the same CameraFlowManager, or onCameraFailed with the error text.
 */
package com.privora.acessobio_android

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource
import com.privora.acessobio_android.onboarding.camera.CameraListener
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCamera
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener

class CameraPreparer2(val unicoCheck: CameraFlowManager) : UnicoCheckCamera {

    /**
     * The callback of the last prepare call; each background task keeps the one of its own call.
     */
    var callback: CameraPreparer? = null
    /**
     * The third argument to startWithConfig / startWithToken is true for face and selfie flows and
     * false for document flows.
     */
    override fun prepareCamera(
        config: AcessoBioConfigDataSource,
        listener: CameraListener
    ) {
        val callback = CameraCallback(listener, this)
        this.callback = callback
        // AsyncTask.execute runs the block on AsyncTask's shared serial executor, so the caller
        // returns at once and prepare calls made close together reach the flow manager one at a
        // time, in call order.
        AsyncTask.execute {
            unicoCheck.startWithConfig(config, callback, true)
        }
    }

    /**
     * Token overload: the jsonName string goes to startWithToken in place of a config. The
     * listener still receives the same DocumentOpenerAdapter type as the config overload.
     */
    override fun prepareDocumentCamera(
        jsonName: String,
        listener: DocumentCameraListener
    ) {
        val callback = DocumentJsonCallback(listener, this)
        this.callback = callback
        AsyncTask.execute {
            unicoCheck.startWithToken(jsonName, callback, false)
        }
    }

    /**
     * Token overload for selfies; readiness yields a SelfieCamera, just as the config overload at
     * the end does.
     */
    override fun prepareSelfieCamera(
        jsonName: String,
        listener: SelfieCameraListener
    ) {
        val callback = SelfieJsonCallback(listener, this)
        this.callback = callback
        AsyncTask.execute {
            unicoCheck.startWithToken(jsonName, callback, true)
        }
    }

    override fun prepareDocumentCamera(
        config: AcessoBioConfigDataSource,
        listener: DocumentCameraListener
    ) {
        val callback = DocumentConfigCallback(listener, this)
        this.callback = callback
        AsyncTask.execute {
            unicoCheck.startWithConfig(config, callback, false)
        }
    }

    override fun prepareSelfieCamera(
        config: AcessoBioConfigDataSource,
        listener: SelfieCameraListener
    ) {
        val callback = SelfieConfigCallback(listener, this)
        this.callback = callback
        AsyncTask.execute {
            unicoCheck.startWithConfig(config, callback, true)
        }
    }

    /**
     * Callback for the general camera flow. Readiness gives the listener a CameraOpener around the
     * preparer's CameraFlowManager, so the opened camera drives the same manager that was
     * prepared.
     */
    class CameraCallback(private val listener: CameraListener, private val preparer: CameraPreparer2) :
        CameraPreparer {

        override fun prepareCamera() {
            // Posting moves the listener call from whichever thread invokes prepareCamera onto the
            // UI thread. It runs later, in main-queue order, not inside this call.
            Handler(Looper.getMainLooper()).post {
                notifyReady()
            }
        }

        /**
         * In this class onResult leads only to onCameraFailed; the TextHolder's text becomes the
         * failure message.
         */
        override fun onResult(error: TextHolder) {
            Handler(Looper.getMainLooper()).post {
                notifyFailure(error)
            }
        }

        private fun notifyFailure(error: TextHolder) {
            listener.onCameraFailed(error.text)
        }

        private fun notifyReady() {
            listener.onCameraReady(
                CameraOpener(preparer.unicoCheck)
            )
        }
    }

    /**
     * Same body as DocumentConfigCallback, so document flows started by token or by config reach
     * the listener in the same way.
     */
    class DocumentJsonCallback(private val listener: DocumentCameraListener, private val preparer: CameraPreparer2) : CameraPreparer {
        override fun prepareCamera() {
            Handler(Looper.getMainLooper()).post {
                notifyReady()
            }
        }

        override fun onResult(error: TextHolder) {
            Handler(Looper.getMainLooper()).post {
                notifyFailure(error)
            }
        }

        private fun notifyFailure(error: TextHolder) {
            listener.onCameraFailed(error.text)
        }

        private fun notifyReady() {
            // The adapter wraps the preparer's manager, not a new one, so it acts on the session
            // that startWithToken prepared.
            listener.onCameraReady(
                DocumentOpenerAdapter(preparer.unicoCheck)
            )
        }
    }

    class DocumentConfigCallback(private val listener: DocumentCameraListener, private val preparer: CameraPreparer2) : CameraPreparer {
        override fun prepareCamera() {
            Handler(Looper.getMainLooper()).post {
                notifyReady()
            }
        }

        override fun onResult(error: TextHolder) {
            Handler(Looper.getMainLooper()).post {
                notifyFailure(error)
            }
        }

        private fun notifyFailure(error: TextHolder) {
            listener.onCameraFailed(error.text)
        }

        private fun notifyReady() {
            listener.onCameraReady(
                DocumentOpenerAdapter(preparer.unicoCheck)
            )
        }
    }

    /**
     * Matches SelfieConfigCallback; both hand the listener a SelfieCamera over the shared
     * CameraFlowManager.
     */
    class SelfieJsonCallback(private val listener: SelfieCameraListener, private val preparer: CameraPreparer2) : CameraPreparer {
        override fun prepareCamera() {
            Handler(Looper.getMainLooper()).post {
                notifyReady()
            }
        }

        override fun onResult(error: TextHolder) {
            Handler(Looper.getMainLooper()).post {
                notifyFailure(error)
            }
        }

        private fun notifyFailure(error: TextHolder) {
            listener.onCameraFailed(error.text)
        }

        private fun notifyReady() {
            listener.onCameraReady(
                SelfieCamera(preparer.unicoCheck)
            )
        }
    }

    /**
     * Used by the config-based selfie overload, which passes true as the third argument, as the
     * face flow does.
     */
    class SelfieConfigCallback(private val listener: SelfieCameraListener, private val preparer: CameraPreparer2) : CameraPreparer {
        override fun prepareCamera() {
            Handler(Looper.getMainLooper()).post {
                notifyReady()
            }
        }

        override fun onResult(error: TextHolder) {
            Handler(Looper.getMainLooper()).post {
                notifyFailure(error)
            }
        }

        private fun notifyFailure(error: TextHolder) {
            listener.onCameraFailed(error.text)
        }

        private fun notifyReady() {
            listener.onCameraReady(
                SelfieCamera(preparer.unicoCheck)
            )
        }
    }

}
