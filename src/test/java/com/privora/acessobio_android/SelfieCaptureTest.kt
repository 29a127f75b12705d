/*
 * Drives the front-camera selfie flow end to end under Robolectric, with a faked camera and a
 * faked face detector. open() builds the SDK against a started BackendStub, waits for SelfieHost
 * to receive the camera opener, walks through the AskPermission activity and builds whatever
 * SelfieXActivity it starts. Tests then place faces in FaceScene, push frames through
 * FakeCameraDevice and advance the main looper's clock to reach the timers. Each outcome is
 * checked as the ordered strings SelfieHost records.
 */
package com.privora.acessobio_android

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Looper
import androidx.camera.lifecycle.FakeCameraDevice
import backendstub.BackendStub
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceLandmark
import com.google.mlkit.vision.face.FaceScene
import com.privora.acessobio_android.activities.SelfieXActivity
import com.privora.acessobio_android.onboarding.AcessoBio
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** The front-camera selfie screen's smart frame, its timers, back press and the prerequisites. */
@RunWith(RobolectricTestRunner::class)
class SelfieCaptureTest {

    /**
     * Robolectric builds a new test instance per test, so every field below, including the started
     * stub, belongs to one test only.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val host = SelfieHost()
    /**
     * The key is bound to this app's package name, which the config fetched in open() is checked
     * against.
     */
    private val stub = BackendStub().register("key", listOf(app.packageName)).start()
    /**
     * idle() runs what is due now on the main thread; idleFor() also moves the fake clock forward,
     * which is how the timers fire without real waiting.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun start() {
        // Clearing the camera and the scene gives each test a screen with no face until one is
        // placed.
        FakeCameraDevice.reset()
        FaceScene.clear()
        // With both permissions granted up front, open() goes straight through AskPermission
        // unless a test denies them.
        shadowOf(app).grantPermissions(CAMERA, ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() = stub.stop()

    /** Prepares and opens the selfie camera, answers the location request; the screen, if one opens. */
    private fun open(smart: Boolean, callback: iAcessoBioSelfie? = host, locationGranted: Boolean = true): SelfieXActivity? {
        // Tests call open() several times, so the opener is cleared first; otherwise waitFor would
        // pass at once on the previous one.
        host.opener = null
        AcessoBio(hostActivity, host).setSmartFrame(smart).setAutoCapture(smart).build()
            .prepareSelfieCamera(stub.config("key"), host)
        // prepareSelfieCamera finishes off the main thread and reports through onCameraReady, so
        // the main looper is pumped until that arrives.
        waitFor { host.opener != null }
        host.opener!!.open(callback)
        // The opener starts AskPermission from the host activity; that recorded intent is used to
        // create it.
        val ask = Robolectric.buildActivity(AskPermission::class.java, shadowOf(hostActivity).nextStartedActivity).setup().get()
        if (!locationGranted) {
            // With permissions denied, AskPermission's request shows up as a started
            // REQUEST_PERMISSIONS intent, which is answered below with a denial for request code
            // 1.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(hostActivity).nextStartedActivity.action)
            ask.onRequestPermissionsResult(1, arrayOf(ACCESS_COARSE_LOCATION), intArrayOf(PERMISSION_DENIED))
        }
        // When a prerequisite failed, no further activity was started and there is no screen to
        // return.
        val started = shadowOf(hostActivity).nextStartedActivity ?: return null
        return Robolectric.buildActivity(SelfieXActivity::class.java, started).setup().get()
    }

    /**
     * Each frame must be accepted by the fake camera, and the looper is idled after it so analysis
     * results posted to the main thread reach the screen.
     */
    private fun frames(n: Int) = repeat(n) { assertTrue(FakeCameraDevice.deliverFrame()); looper.idle() }

    /** Eyes at (leftX, leftY) and (rightX, rightY) in the 720x1280 frame. */
    private fun face(leftX: Float, rightX: Float, leftY: Float = 576f, rightY: Float = 576f) = Face.Builder()
        .setLandmark(FaceLandmark.LEFT_EYE, leftX, leftY).setLandmark(FaceLandmark.RIGHT_EYE, rightX, rightY)
        .setLandmark(FaceLandmark.NOSE_BASE, 345f, 650f).setLandmark(FaceLandmark.MOUTH_BOTTOM, 345f, 720f).build()

    @Test
    fun smartFrameCapturesAFaceInsideTheFrameWithoutATap() {
        val screen = open(smart = true)!!
        val error = screen.getString(R.string.status_error)
        // no face; eyes too close, too far apart, off to either side, above the top line, below the bottom, tilted
        for (outside in listOf(null, face(400f, 300f), face(560f, 160f), face(450f, 600f), face(700f, 550f),
                face(420f, 270f, 300f, 300f), face(420f, 270f, 800f, 800f), face(420f, 270f, 576f, 620f))) {
            // A null entry means no face at all, so the scene is cleared instead.
            outside?.let { FaceScene.place(it) } ?: FaceScene.clear()
            frames(3)
            // Three frames per case must leave the error status and never start the auto-capture
            // timer.
            assertEquals(error, screen.statusText!!.text)
            assertNull(screen.autoCaptureTimer)
        }
        // Eyes at x 420 and 270 on y 576 are the placement that counts as inside the frame.
        FaceScene.place(face(420f, 270f))
        frames(3)
        assertEquals(screen.getString(R.string.status_success), screen.statusText!!.text)
        assertTrue(screen.autoCaptureTimer != null)
        // Further frames and 1.5 s bring the capture up to the snapshot, before the face is moved
        // away below.
        frames(3)
        looper.idleFor(Duration.ofMillis(1500))
        // the face moved out before the snapshot was confirmed: it is dropped and the screen waits again
        FaceScene.place(face(420f, 270f, 300f, 300f))
        frames(3)
        assertEquals(error, screen.statusText!!.text)
        FaceScene.place(face(420f, 270f))
        frames(6)
        looper.idleFor(Duration.ofMillis(1500))
        frames(3)
        // Only one success arrives, so the dropped snapshot produced no callback of its own.
        assertEquals(listOf("success"), host.events)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun backPressTimeoutsAndTheSwitchToManualCapture() {
        // Back press on a manual screen gives "closed".
        open(smart = false)!!.onBackPressed()
        val timedOut = open(smart = false)!!
        // 40 s with no capture ends the session: "sessionTimeout", and the screen finishes.
        looper.idleFor(Duration.ofSeconds(40))
        assertTrue(timedOut.isFinishing)
        // no face within 13 s: the screen goes on with an enabled button
        val switched = open(smart = true)!!
        looper.idleFor(Duration.ofSeconds(13))
        assertTrue(switched.captureButton!!.isEnabled)
        // After the switch, one tap and one frame are enough for a manual capture to succeed.
        switched.captureButton!!.performClick()
        frames(1)
        assertEquals(listOf("closed", "sessionTimeout", "faceTimeout", "success"), host.events)
    }

    @Test
    fun missingPrerequisitesAreReportedAndNoScreenOpens() {
        // A null selfie callback is reported to the AcessoBio listener as 73004.
        assertNull(open(smart = true, callback = null))
        // With this generic SDK build fingerprint the selfie callback gets 73006; the fingerprint
        // is reset before the next case.
        ShadowBuild.setFingerprint("generic/sdk_gphone/generic:15")
        assertNull(open(smart = true))
        ShadowBuild.reset()
        shadowOf(app).denyPermissions(CAMERA, ACCESS_COARSE_LOCATION)
        // Both permissions denied: 73002 reaches the AcessoBio listener and no screen opens.
        assertNull(open(smart = true, locationGranted = false))
        assertEquals(listOf("bio:73004", "selfie:73006", "bio:73002"), host.events)
    }
}
