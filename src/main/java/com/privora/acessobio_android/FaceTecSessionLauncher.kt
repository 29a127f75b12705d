/*
 * Acts as the session listener itself and starts the session from its constructor, so creating an
 * instance begins the session at once.
 */
package com.privora.acessobio_android

import com.facetec.sdk.FaceTecSession
import com.facetec.sdk.FaceTecSessionListener
import com.facetec.sdk.FaceTecSessionResult
import com.privora.acessobio_android.facetec.FaceTecActivity

/**
 * Starts a liveness session with the given session token as soon as it is created, and hands the
 * session's end to the result callback: a result to onSuccess, a session that ended without a
 * result to onFailure.
 */
class FaceTecSessionLauncher(
    sessionToken: String,
    activity: FaceTecActivity,
    private val resultCallback: FaceTecResultCallback,
) : FaceTecSessionListener {

    init {
        // this is handed out before construction finishes. resultCallback is a constructor
        // property, so it is set before this init block runs and before any callback can arrive.
        FaceTecSession.start(activity, sessionToken, this)
    }

    override fun onSessionResult(result: FaceTecSessionResult) {
        resultCallback.onSuccess(result)
    }

    override fun onSessionFailed() {
        resultCallback.onFailure()
    }
}
