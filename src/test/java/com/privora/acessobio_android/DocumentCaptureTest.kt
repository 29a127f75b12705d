/*
 * Exercises the document capture flow end to end under Robolectric. Each test prepares a document
 * camera against a local BackendStub server, opens it for a DocumentType, builds DocumentXActivity
 * from the Intent that open started, and drives FakeCameraDevice to deliver a frame. Host turns
 * every callback into a string in events, so each test asserts the exact sequence of outcomes. The
 * host activity, Host and stub are created per test instance, FakeCameraDevice is reset before
 * each test and the stub is stopped after it. Calls must run prepare, open, started, screen in
 * that order, because open posts the activity start to the main looper.
 */
package com.privora.acessobio_android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.FakeCameraDevice
import backendstub.BackendStub
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.crypto.MACVerifier
import com.privora.acessobio_android.document.DocumentXActivity
import com.privora.acessobio_android.onboarding.AcessoBio
import com.privora.acessobio_android.onboarding.IAcessoBioBuilder
import com.privora.acessobio_android.onboarding.IAcessoBioTheme
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener
import com.privora.acessobio_android.onboarding.types.DocumentType
import com.privora.acessobio_android.services.dto.ErrorBio
import com.privora.acessobio_android.services.dto.ResultCamera
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** prepareDocumentCamera -> opener.open(type, ...) -> DocumentXActivity -> ResultCamera. */
@RunWith(RobolectricTestRunner::class)
class DocumentCaptureTest {

    /**
     * Each event string is prefixed by its source: "bio:" plus the error code, "document:" or
     * "failed:" plus the message, and bare words for close, timeouts and success.
     * onSuccessDocument also keeps the ResultCamera so its image and signature can be checked.
     * opener is set by onCameraReady, and prepare polls it to know that preparation finished.
     */
    class Host : AcessoBioListener, iAcessoBioDocument, DocumentCameraListener {
        val events = mutableListOf<String>()
        var opener: UnicoCheckCameraOpener.Document? = null
        var document: ResultCamera? = null
        override fun onErrorAcessoBio(errorBio: ErrorBio) { events += "bio:${errorBio.code}" }
        override fun onUserClosedCameraManually() { events += "closed" }
        override fun onSystemClosedCameraTimeoutSession() { events += "sessionTimeout" }
        override fun onSystemChangedTypeCameraTimeoutFaceInference() { events += "faceTimeout" }
        override fun onSuccessDocument(resultCamera: ResultCamera) { document = resultCamera; events += "success" }
        override fun onErrorDocument(error: String) { events += "document:$error" }
        override fun onCameraReady(cameraOpener: UnicoCheckCameraOpener.Document) { opener = cameraOpener }
        override fun onCameraFailed(message: String) { events += "failed:$message" }
    }

    /**
     * Every slot has a different colour, so each assertion shows which theme field reached which
     * view.
     */
    object Theme : IAcessoBioTheme {
        override val colorBackground = "#112233"
        override val colorBackgroundTakePictureButton = "#445566"
        override val colorIconTakePictureButton = "#778899"
        override val colorBackgroundBottomDocument = "#AABBCC"
        override val colorTextBottomDocument = "#DDEEFF"
    }

    private val app = RuntimeEnvironment.getApplication()
    private val hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val host = Host()
    /**
     * The key "key" accepts only this app's package name, so prepare requests pass the stub's
     * package check; the server starts in the initializer.
     */
    private val stub = BackendStub().register("key", listOf(app.packageName)).start()

    /**
     * reset is called on the FakeCameraDevice class itself, so its state spans tests and is
     * cleared before each one.
     */
    @Before
    fun reset() = FakeCameraDevice.reset()

    @After
    fun stop() = stub.stop()

    /**
     * Runs every task already queued on the main looper without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The CameraPreparer2 cast gives access to prepareDocumentCamera, and waitFor returns once
     * onCameraReady has stored the opener. Camera permission is granted before any open, so the
     * screen does not stop to ask. A caller that reuses Host must null host.opener first, or
     * waitFor returns at once with the previous opener.
     */
    private fun prepare(builder: IAcessoBioBuilder = AcessoBio(hostActivity, host)): UnicoCheckCameraOpener.Document {
        (builder.build() as CameraPreparer2).prepareDocumentCamera(stub.config("key"), host)
        waitFor { host.opener != null }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return host.opener!!
    }

    /** The Intent the last open(...) started (the flow posts it to the main thread). */
    private fun started(): Intent? = idle().let { shadowOf(hostActivity).nextStartedActivity }

    /**
     * setup runs create, start and resume, and the idle after it lets posted work such as camera
     * binding and status text finish before assertions read the views.
     */
    private fun screen(intent: Intent?): DocumentXActivity =
        Robolectric.buildActivity(DocumentXActivity::class.java, intent).setup().get().also { idle() }

    /** The tint a drawable was given (DrawableCompat.setTint), read from its constant state. */
    private fun tint(d: Drawable): Int? = d.constantState!!.let { s ->
        generateSequence<Class<*>>(s.javaClass) { it.superclass }.firstNotNullOf { c -> c.declaredFields.find { it.name == "mTint" } }
            .apply { isAccessible = true }.get(s) as android.content.res.ColorStateList?
    }?.defaultColor

    /**
     * One tap plus one frame must give exactly one success, a finishing activity, a JPEG image,
     * and a JWS that the stub's last token for "key" verifies and whose claims repeat the image
     * and the logger uuid.
     */
    @Test
    fun tapCapturesTheNextFrameAsSignedDocument() {
        // The intent carries the type's id under DOCUMENT_TYPE; reading it with default 0 makes an
        // absent extra fail the comparison.
        prepare().open(DocumentType.CNH_FRENTE, host)
        val intent = started()!!
        assertEquals(DocumentXActivity::class.java.name, intent.component!!.className)
        assertEquals(DocumentType.CNH_FRENTE.id, intent.getIntExtra("DOCUMENT_TYPE", 0))
        val activity = screen(intent)
        // Document capture must ask the camera for the back lens.
        assertEquals(CameraSelector.LENS_FACING_BACK, FakeCameraDevice.getRequestedLensFacing())
        // The logger context is read before capture so its message can be matched against the
        // uuid-logger claim.
        val log = Logger.logContext!!

        // performClick returns true only when a click listener is attached to the button.
        assertTrue(activity.findViewById<View>(R.id.take_picture_document).performClick())
        // The picture is taken from a frame delivered after the tap, and the idle that follows
        // runs the result callback posted to the main thread.
        assertTrue(FakeCameraDevice.deliverFrame())
        idle()
        assertEquals(listOf("success"), host.events)
        assertTrue(activity.isFinishing)
        val result = host.document!!
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the Base64 must decode to a JPEG stream.
        assertTrue(Base64.decode(result.base64, Base64.DEFAULT).take(2) == listOf(0xFF.toByte(), 0xD8.toByte()))
        val jwt = JWSObject.parse(result.encrypted)
        // The MAC verifier uses the issued token as the shared secret, so verify passes only when
        // the capture signed with that same token.
        assertTrue(jwt.verify(MACVerifier(stub.tokensIssuedTo("key").last())))
        val claims = jwt.payload.toJSONObject()
        assertEquals(result.base64, claims["image"])
        assertEquals(log.message, (claims["info"] as Map<*, *>)["uuid-logger"])
        // the total time counts from opening the document camera
        assertTrue((claims["info"] as Map<*, *>)["tt"] as Long in 0..60_000)
        assertTrue(log.message.isNotEmpty())
        // the session timer stopped with the capture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41))
        assertEquals(listOf("success"), host.events)

        // a token too short to sign with (under 256 bits) is reported to the document callback
        val builder = AcessoBio(hostActivity, host)
        // Clearing the opener makes prepare wait for this second preparation rather than returning
        // the first opener.
        host.opener = null
        prepare(builder).open(DocumentType.CNH_FRENTE, host)
        (builder.build() as CameraPreparer2).unicoCheck.auth = "short"
        val again = screen(started())
        assertTrue(again.findViewById<View>(R.id.take_picture_document).performClick())
        assertTrue(FakeCameraDevice.deliverFrame())
        idle()
        // Events accumulate across both captures, so the earlier success stays first and the
        // signing failure arrives through onErrorDocument.
        assertEquals(listOf("success", "document:Could not build encrypted key"), host.events)
    }

    /**
     * For each DocumentType the mask drawable and instruction string must match, the mask tinted
     * with colorBackground; then custom text, bottom bar, frame lines and capture button colours
     * are checked, and no callback may fire.
     */
    @Test
    fun eachTypeShowsItsMaskAndInstructionInTheThemesColours() {
        // The same opener serves every open in this test.
        val opener = prepare(AcessoBio(hostActivity, host).setTheme(Theme))
        val masks = mapOf(
            DocumentType.CNH to (R.drawable.frame_cnh to R.string.str_centralize_cnh),
            DocumentType.CNH_FRENTE to (R.drawable.frame_cnh_frente to R.string.str_centralize_cnh_frente),
            DocumentType.CNH_VERSO to (R.drawable.frame_cnh_verso to R.string.str_centralize_cnh_verso),
            DocumentType.RG_FRENTE to (R.drawable.frame_rg_frente to R.string.str_centralize_rg_frente),
            DocumentType.RG_VERSO to (R.drawable.frame_rg_verso to R.string.str_centralize_rg_verso),
            DocumentType.CPF to (R.drawable.frame_cpf to R.string.str_centralize_cpf),
            DocumentType.NONE to (null to R.string.str_generic_type))
        // Each pass opens a new DocumentXActivity; started() takes the next started Intent, so
        // each screen sees only its own type.
        for ((type, shown) in masks) {
            opener.open(type, host)
            val activity = screen(started())
            val mask = activity.findViewById<ImageView>(R.id.iv_mask)
            assertEquals(View.VISIBLE, mask.visibility)
            if (shown.first == null) {
                // NONE keeps the mask view visible but with no drawable, and still shows the
                // generic instruction.
                assertNull(type.name, mask.drawable)
            } else {
                // createdFromResId on the drawable's shadow gives the resource id it was inflated
                // from.
                assertEquals(type.name, shown.first, shadowOf(mask.drawable).createdFromResId)
                assertEquals(type.name, Color.parseColor(Theme.colorBackground), tint(mask.drawable))
            }
            assertEquals(type.name, app.getString(shown.second), activity.findViewById<TextView>(R.id.tv_status_document).text.toString())
        }
        // a text replaces the instruction, an empty one does not
        opener.open(DocumentType.RG_VERSO, "Show the back", host)
        val activity = screen(started())
        // A non-empty text passed to open replaces the type's instruction.
        assertEquals("Show the back", activity.statusText.text.toString())
        opener.open(DocumentType.RG_VERSO, "", host)
        // An empty text falls back to the type's own instruction.
        assertEquals(app.getString(R.string.str_centralize_rg_verso), screen(started()).statusText.text.toString())

        // activity here is still the "Show the back" screen.
        assertEquals(Color.parseColor(Theme.colorTextBottomDocument), activity.statusText.currentTextColor)
        assertEquals(Color.parseColor(Theme.colorBackgroundBottomDocument),
            (activity.findViewById<View>(R.id.background_bottom).background as ColorDrawable).color)
        for (line in listOf(R.id.lineTop, R.id.lineBottom, R.id.lineLeft, R.id.lineRight)) {
            val drawable = activity.findViewById<View>(line).background as ColorDrawable
            // Masking with 0xFFFFFF compares only RGB; alpha is checked apart as 128, so the lines
            // draw colorBackground at half opacity.
            assertEquals(Color.parseColor(Theme.colorBackground) and 0xFFFFFF, drawable.color and 0xFFFFFF)
            assertEquals(128, drawable.alpha)
        }
        // tint reads the tint through the drawable's constant state, since Robolectric views
        // expose no getter for it.
        assertEquals(Color.parseColor(Theme.colorBackgroundTakePictureButton),
            tint(activity.findViewById<View>(R.id.capture_button_secondary_container).background))
        assertEquals(Color.parseColor(Theme.colorIconTakePictureButton),
            tint(activity.findViewById<ImageView>(R.id.capture_button_secondary_icon).drawable))
        // Opening and theming screens fires no Host callback.
        assertEquals(listOf<String>(), host.events)
    }

    /**
     * Back press reports closed; the session timeout comes from the extra or defaults to 40 s; an
     * unknown type throws SdkException; a null callback is reported as an error and starts
     * nothing.
     */
    @Test
    fun backTimeoutUnknownTypeAndNullCallback() {
        // setTimeoutSession(50.0) travels to the screen as the double extra secondsTimeoutSession.
        val opener = prepare(AcessoBio(hostActivity, host).setTimeoutSession(50.0))
        opener.open(DocumentType.CPF, host)
        val intent = started()!!
        assertEquals(50.0, intent.getDoubleExtra("secondsTimeoutSession", 0.0), 0.0)

        val closed = screen(intent)
        closed.onBackPressed()
        assertTrue(closed.isFinishing)
        // Back finishes the screen and reports only onUserClosedCameraManually.
        assertEquals(listOf("closed"), host.events)

        // the session timeout comes from the extra, 40 s when it is absent
        for ((extras, seconds) in listOf(intent to 50L, Intent(intent).apply { removeExtra("secondsTimeoutSession") } to 40L)) {
            // Clearing between cases keeps each timeout's event on its own.
            host.events.clear()
            val timedOut = screen(extras)
            // Advancing to one second before the deadline, 49 s for 50 or 39 s for 40, must fire
            // nothing; the further 2 s crosses it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1))
            assertEquals(listOf<String>(), host.events)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(listOf("sessionTimeout"), host.events)
            assertTrue(timedOut.isFinishing)
        }

        // Type 99 matches no DocumentType, so setup throws; runCatching keeps the throwable for
        // inspection.
        val unknown = runCatching { screen(Intent(intent).putExtra("DOCUMENT_TYPE", 99)) }.exceptionOrNull()
        // The SdkException may be wrapped by the activity lifecycle, so the cause chain is
        // searched for it.
        val cause = generateSequence(unknown) { it.cause }.firstOrNull { it is SdkException }
        assertEquals("Document type uninformed", cause?.message)

        host.events.clear()
        (opener as DocumentOpenerAdapter).open(DocumentType.CPF, null)
        // The null callback is reported through onErrorAcessoBio with code 73005.
        assertEquals(listOf("bio:73005"), host.events)
        // No activity is started when the document callback is null.
        assertNull(started())
    }
}
