/*
 * Test double for a host app together with the main-looper wait helper that the camera tests
 * share. SelfieHost takes every listener call, appends a short tag to events so tests can compare
 * whole sequences, keeps the last opener from onCameraReady and keeps the last ResultCamera.
 * waitFor lets tests block on results that background work posts to the main thread.
 */
package com.privora.acessobio_android

import android.os.Looper
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener
import com.privora.acessobio_android.services.dto.ErrorBio
import com.privora.acessobio_android.services.dto.ResultCamera
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** A selfie host app's callbacks: records what reaches it, in order, and keeps the opener and the last selfie. */
class SelfieHost : AcessoBioListener, iAcessoBioSelfie, SelfieCameraListener {
    val events = mutableListOf<String>()
    /**
     * Set only by onCameraReady; callers clear it before each prepare so they can wait for a fresh
     * one.
     */
    var opener: UnicoCheckCameraOpener.Camera? = null
    var selfie: ResultCamera? = null
    override fun onErrorAcessoBio(errorBio: ErrorBio) { events += "bio:${errorBio.code}" }
    override fun onUserClosedCameraManually() { events += "closed" }
    override fun onSystemClosedCameraTimeoutSession() { events += "sessionTimeout" }
    override fun onSystemChangedTypeCameraTimeoutFaceInference() { events += "faceTimeout" }
    /**
     * The result is stored before the event is added, so a test that sees "success" can also read
     * the selfie.
     */
    override fun onSuccessSelfie(result: ResultCamera) { selfie = result; events += "success" }
    override fun onErrorSelfie(errorBio: ErrorBio) { events += "selfie:${errorBio.code}" }
    override fun onCameraReady(cameraOpener: UnicoCheckCameraOpener.Camera) { opener = cameraOpener }
    override fun onCameraFailed(message: String) { events += "failed:$message" }
}

/** Runs the main looper until condition holds (work from background threads posts to it); fails after 10 s. */
fun waitFor(condition: () -> Boolean) {
    // The deadline uses wall-clock time, since Robolectric's main-looper clock does not move while
    // idling.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        // Runs the tasks that background threads have posted so far, which is where the condition
        // usually becomes true.
        shadowOf(Looper.getMainLooper()).idle()
        // The pause gives background threads time to post more work before the next check.
        Thread.sleep(10)
    }
}
