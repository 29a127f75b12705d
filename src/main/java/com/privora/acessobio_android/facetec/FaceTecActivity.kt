/*
 * Shows a progress layout while starting a FaceTec session from the sessionToken extra. This
 * activity serves as the error callback, and a FaceTecResultHandler receives the results. Failures
 * are reported as Result2.Error through the shared unicoCheck, which must be assigned before the
 * activity starts, since reading an unassigned lateinit property throws.
 */
package com.privora.acessobio_android.facetec

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.privora.acessobio_android.CameraEvent
import com.privora.acessobio_android.CameraFlowManager
import com.privora.acessobio_android.ErrorCallback
import com.privora.acessobio_android.PrepareException
import com.privora.acessobio_android.FaceTecResultHandler
import com.privora.acessobio_android.FaceTecSessionLauncher
import com.privora.acessobio_android.Logger
import com.privora.acessobio_android.R
import com.privora.acessobio_android.Result2

class FaceTecActivity : AppCompatActivity(), ErrorCallback {

    companion object {
        /**
         * Not assigned anywhere in this class; it must be set before onCreate or onError run.
         */
        lateinit var unicoCheck: CameraFlowManager
    }

    /**
     * Every PrepareException is reported as the same result code 8. The received value is not forwarded.
     */
    override fun onError(exception: PrepareException) {
        unicoCheck.onCallback(Result2.Error(8))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.progressbar)

        var sessionToken: String? = null

        // A missing or empty token reports error 8 and returns before any session is created.
        if (intent.extras?.getString("sessionToken").isNullOrEmpty()) {
            unicoCheck.onCallback(Result2.Error(8))
            finish()
            return
        } else {
            sessionToken = intent.extras?.getString("sessionToken")
        }

        if (sessionToken != null) {
            FaceTecSessionLauncher(sessionToken, this, FaceTecResultHandler(this))
        } else {
            unicoCheck.onCallback(Result2.Error(10))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logs the ON_DESTROY camera event after the activity is torn down.
        Logger.setLogCallback(CameraEvent.ON_DESTROY)
    }
}
