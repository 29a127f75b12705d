/*
 * Runs the back-camera selfie flow end to end under Robolectric, with BackendStub answering
 * preparation. open() prepares through CameraPreparer2, opens via the returned opener, denies the
 * location prompt and returns the flow with the capture Intent; screen() starts SelfieXActivity
 * from that Intent and frame() pushes one FakeCameraDevice frame. Each test then checks what
 * SelfieHost recorded.
 */
package com.privora.acessobio_android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraMetadata
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.FakeCameraDevice
import backendstub.BackendStub
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceScene
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.crypto.MACVerifier
import com.privora.acessobio_android.activities.SelfieXActivity
import com.privora.acessobio_android.onboarding.AcessoBio
import com.privora.acessobio_android.onboarding.IAcessoBioBuilder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The backend asks for the back camera (CameraType 1); CameraStarter opens SelfieXActivity on it. */
@RunWith(RobolectricTestRunner::class)
class BackCameraFlowTest {

    private val app = RuntimeEnvironment.getApplication()
    private val hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Serves as both the prepare listener and the capture listener; tests read its opener, events
     * and selfie.
     */
    private val host = SelfieHost()
    /**
     * Registers key for this app's package with camera type 1 and the logo on; the token last
     * issued to key later verifies the selfie JWT.
     */
    private val stub = BackendStub().register("key", listOf(app.packageName),
        BackendStub.KeyOptions(cameraType = 1, enableLogo = true)).start()

    /**
     * Runs before and after every test, so fake lenses and placed faces never carry over.
     */
    @Before
    @After
    fun reset() {
        FakeCameraDevice.reset()
        FaceScene.clear()
    }

    @After
    fun stop() = stub.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Prepares against the backend replacement, opens the camera, and answers the location prompt
     * (denied: the flow goes on all the same). Returns the flow and the Intent CameraStarter started.
     */
    private fun open(builder: IAcessoBioBuilder): Pair<CameraFlowManager, Intent> {
        // The cast exposes unicoCheck, the CameraFlowManager whose colours the tests compare with
        // the extras.
        val preparer = builder.build() as CameraPreparer2
        preparer.prepareSelfieCamera(stub.config("key"), host)
        // Preparation answers later; the test waits until the opener has arrived.
        waitFor { host.opener != null }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        host.opener!!.open(host)
        val ask = Robolectric.buildActivity(AskPermission::class.java, shadowOf(hostActivity).nextStartedActivity).setup().get()
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(ask).lastRequestedPermission.requestedPermissions.single())
        // A denial is enough: the screen must still finish and the capture screen start after it.
        ask.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ask.isFinishing)
        // nextStartedActivity pops the queue, so this second read returns the Intent that followed
        // AskPermission.
        return preparer.unicoCheck to shadowOf(hostActivity).nextStartedActivity
    }

    /** Starts the screen and lets the camera bind (its future's listener runs on the main thread). */
    private fun screen(intent: Intent): SelfieXActivity =
        Robolectric.buildActivity(SelfieXActivity::class.java, intent).setup().get().also { idle() }

    private fun frame() {
        // The fake camera must accept the frame; idling then runs the main-thread work it caused.
        assertTrue(FakeCameraDevice.deliverFrame())
        idle()
    }

    @Test
    fun manualCaptureOnTheBackLensEndsInSignedSelfie() {
        // Smart frame and auto capture are off, so only the button captures.
        val (flow, intent) = open(AcessoBio(hostActivity, host).setSmartFrame(false).setAutoCapture(false))
        assertEquals(SelfieXActivity::class.java.name, intent.component!!.className)
        val extras = intent.extras!!
        // cameraType travels as a Boolean; true here matches the back camera the key asked for.
        assertEquals(true, extras.getBoolean("cameraType"))
        assertEquals(false, extras.getBoolean("enableSmartFrame", true))
        assertEquals(false, extras.getBoolean("enableAutomaticCapture", true))
        assertEquals(true, extras.getBoolean("enableLogo"))
        // No timeout was set on the builder, yet 40 s arrives.
        assertEquals(40.0, extras.getDouble("secondsTimeoutSession"), 0.0)
        assertEquals(13.0, extras.getDouble("secondsTimeoutToFaceInference"), 0.0)
        assertEquals(flow.colorBio.colorBackground, extras.getInt("colorBackground"))
        assertEquals(flow.colorBio.colorSilhouetteError, extras.getInt("colorSilhoutteError"))

        // Two back lenses: the FULL one is opened, not the LEGACY one listed first.
        val full = FakeCameraDevice.Lens(CameraSelector.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
        FakeCameraDevice.setLenses(FakeCameraDevice.Lens(CameraSelector.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY), full)
        val activity = screen(intent)
        assertEquals(CameraSelector.LENS_FACING_BACK, FakeCameraDevice.getRequestedLensFacing())
        assertTrue(FakeCameraDevice.getBoundLens() === full)
        // performClick returns true only if a click listener ran; the capture then needs one
        // frame.
        assertTrue(activity.captureButton!!.performClick())
        frame()
        assertEquals(listOf("success"), host.events)
        assertTrue(activity.isFinishing)
        val jwt = JWSObject.parse(host.selfie!!.encrypted)
        // HMAC-verified with the last token the stub issued to key, so an older token would fail.
        assertTrue(jwt.verify(MACVerifier(stub.tokensIssuedTo("key").last())))
        assertEquals(host.selfie!!.base64, jwt.payload.toJSONObject()["image"])
        assertTrue(host.selfie!!.base64.isNotEmpty())
    }

    @Test
    fun backTimeoutAndAnalysisFailureReachTheirCallbacks() {
        val (_, intent) = open(AcessoBio(hostActivity, host))
        // Drops anything open() itself recorded, so each scenario starts from an empty list.
        host.events.clear()

        screen(intent).onBackPressed()
        assertEquals(listOf("closed"), host.events)

        // The face inference timer (13 s) runs out first and switches to manual capture; the session (40 s) ends it.
        host.events.clear()
        val timedOut = screen(intent)
        // Advancing 41 s, one past the 40 s session, fires both timers in clock order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41))
        assertTrue(timedOut.isFinishing)
        assertEquals(listOf("faceTimeout", "sessionTimeout"), host.events)

        // A face the detector reports without landmarks makes the smart frame analysis throw.
        host.events.clear()
        val failing = screen(intent)
        FaceScene.place(Face.Builder().build())
        // Three frames still yield a single error event.
        repeat(3) { frame() }
        assertEquals(listOf("selfie:73900"), host.events)
        assertTrue(failing.isFinishing)
    }
}
