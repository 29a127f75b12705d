// Stand-in for the liveness SDK (com.facetec.sdk), which is not served. The real SDK films the user and
// ends the session itself; this stand-in has no camera, so a started session waits until its owner (a test,
// or a host driving the stand-in) ends it with complete(result) or fail().
package com.facetec.sdk

import android.content.Context

/** Receives the end of a session: a result, or a failure that produced none. */
interface FaceTecSessionListener {
    fun onSessionResult(result: FaceTecSessionResult)
    fun onSessionFailed()
}

class FaceTecSession private constructor(
    val context: Context,
    val sessionToken: String,
    private val listener: FaceTecSessionListener,
) {
    var isFinished: Boolean = false
        private set

    companion object {
        private val started = mutableListOf<FaceTecSession>()

        /** Sessions started and not yet ended, oldest first. */
        @JvmStatic
        val running: List<FaceTecSession>
            get() = synchronized(started) { started.filter { !it.isFinished } }

        /** The session started most recently, ended or not. */
        @JvmStatic
        val last: FaceTecSession?
            get() = synchronized(started) { started.lastOrNull() }

        @JvmStatic
        fun start(context: Context, sessionToken: String, listener: FaceTecSessionListener): FaceTecSession {
            val session = FaceTecSession(context, sessionToken, listener)
            synchronized(started) { started.add(session) }
            return session
        }

        /** Forgets every session started so far. */
        @JvmStatic
        fun reset() {
            synchronized(started) { started.clear() }
        }
    }

    /** Ends the session with the given result. A session ends once; later calls are ignored. */
    fun complete(result: FaceTecSessionResult) {
        if (finish()) listener.onSessionResult(result)
    }

    /** Ends the session without a result. */
    fun fail() {
        if (finish()) listener.onSessionFailed()
    }

    private fun finish(): Boolean = synchronized(this) {
        if (isFinished) false else {
            isFinished = true
            true
        }
    }
}
