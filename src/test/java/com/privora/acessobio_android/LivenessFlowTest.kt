/*
 * Runs the selfie liveness flow against BackendStub with liveness keys. Preparation themes the
 * liveness SDK and ends at its licence check with "Could not initialize camera", so the tests then
 * fetch the session token themselves with FaceTecSessionToken, which hands the host an opener.
 * Opening goes through AskPermission to FaceTecActivity, and completing FaceTecSession.last maps
 * each session status to a Host callback. preparer and flow are built once per test instance and
 * carry the shared state: auth, token and the theme applier. Each step needs the one before:
 * prepare, then token, then opener, then activity.
 */
package com.privora.acessobio_android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import backendstub.BackendStub
import com.facetec.sdk.FaceTecSDK
import com.facetec.sdk.FaceTecSession
import com.facetec.sdk.FaceTecSessionResult
import com.facetec.sdk.FaceTecSessionStatus
import com.facetec.sdk.FaceTecSessionStatus.*
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.crypto.MACVerifier
import com.privora.acessobio_android.facetec.FaceTecActivity
import com.privora.acessobio_android.facetec.session.FaceTecSessionToken
import com.privora.acessobio_android.onboarding.AcessoBio
import com.privora.acessobio_android.onboarding.IAcessoBioTheme
import com.sun.net.httpserver.HttpServer
import io.unico.unicosdkbase.network.domain.GeneratorServiceDefault
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LivenessFlowTest {

    private val app = RuntimeEnvironment.getApplication()
    private val hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val host = SelfieHost()
    /**
     * enableLogo and the liveness keys make prepare start and theme the liveness SDK.
     */
    private val stub = BackendStub().register("key", listOf(app.packageName), BackendStub.KeyOptions(
        enableLogo = true,
        liveness = BackendStub.LivenessKeys("dk", "ec", BackendStub.SdkKey("app", "2099-12-31", "pk")),
    )).start()
    private val config = stub.config("key")
    /**
     * Only colorSilhouetteNeutral is set, so its effect on the oval stroke can be told apart from
     * the default colours.
     */
    private val preparer = AcessoBio(hostActivity, host).setTheme(object : IAcessoBioTheme {
        override val colorSilhouetteNeutral: Any = "#123456"
    }).build() as CameraPreparer2
    /**
     * flow holds what the tests read back: auth, token, colorsCallback and colorBio.
     */
    private val flow = preparer.unicoCheck

    @After
    fun stop() = stub.stop()

    /** The real run: prepare against the backend replacement; the stand-in's licence check refuses. */
    private fun prepare() {
        // Theming runs apart from the failure callback, so the wait also requires the SDK's low
        // light customization to be the applier's own object before assertions read it.
        val theme = flow.colorsCallback as FaceTecThemeApplier
        preparer.prepareSelfieCamera(config, host)
        waitFor { host.events.isNotEmpty() && FaceTecSDK.getLowLightCustomization() === theme.faceLowLightCustomization }
        // The licence check failure is the only outcome, and the list is cleared so later checks
        // start empty.
        assertEquals(listOf("failed:Could not initialize camera"), host.events)
        host.events.clear()
    }

    /**
     * Each call builds a new token fetcher with the same mapper, decoder and generator chain.
     */
    private fun sessionToken() = FaceTecSessionToken(RepositoryBackedMapper(Base64DataDecoder(AesDecryptor())), GeneratorServiceDefault())

    /**
     * Forwards to the flow's own PrepareCameraCallbackImpl with the preparer's callback, except
     * that errors are collected instead of handled.
     */
    private fun impl(errors: MutableList<PrepareException>) =
        object : CameraFlowManager.PrepareCameraCallbackImpl(flow, preparer.callback!!) {
            override fun onError(error: PrepareException) { errors += error }
        }

    @Test
    fun prepareEndsAtLicenceCheckAndThemesTheLivenessSdk() {
        prepare()
        val theme = flow.colorsCallback as FaceTecThemeApplier
        val normal = FaceTecSDK.getCustomization()!!
        val lowLight = FaceTecSDK.getLowLightCustomization()!!
        assertTrue(normal === theme.faceTecCustomization)
        assertEquals(true, normal.overlayCustomization.showBrandingImage)
        assertEquals(true, lowLight.overlayCustomization.showBrandingImage)
        assertEquals(Color.parseColor("#123456"), normal.ovalCustomization.strokeColor)
        assertEquals(Color.parseColor("#123456"), lowLight.ovalCustomization.strokeColor)
        assertEquals(flow.colorBio.colorBackground, normal.guidanceCustomization.backgroundColors)
        assertEquals(Color.WHITE, lowLight.feedbackCustomization.backgroundColors)
        assertEquals(app.getColor(R.color.unico_color_low_light), lowLight.guidanceCustomization.foregroundColor)
        assertEquals(R.drawable.ic_close_black, lowLight.cancelButtonCustomization.customImage)
    }

    @Test
    fun sessionTokenFromBackend() {
        prepare()
        val hostInfo = HostInfo(config.hostInfo, config.hostKey)
        val errors = mutableListOf<PrepareException>()
        // On success SessionTokenCallback stores the token on the flow and the host receives an
        // opener, with no event.
        sessionToken().getSessionToken(flow.auth!!, hostInfo, "ua", SessionTokenCallback(impl(errors)))
        waitFor { host.opener != null }
        assertEquals(stub.sessionTokens().single(), flow.token)
        assertEquals(listOf<String>(), host.events)

        val seen = mutableListOf<String>()
        val recorder = object : SessionCallback {
            override fun onSessionToken(sessionToken: String) { seen += sessionToken }
            override fun onError(error: PrepareException) { seen += error.name }
        }
        // A token the stub never issued fails the request itself, recorded as
        // SESSION_REQUEST_ERROR.
        sessionToken().getSessionToken("not-issued", hostInfo, "ua", recorder)
        // Port 0 picks a free port; the server answers 200 with the 3-byte body "<x>", which is
        // not JSON and fails parsing.
        val garbage = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        garbage.createContext("/") { it.sendResponseHeaders(200, 3); it.responseBody.use { b -> b.write("<x>".toByteArray()) } }
        garbage.start()
        try {
            // The bad host URL is passed through BackendStub.encrypt, the same form as the
            // config's hostInfo.
            val badHost = HostInfo(BackendStub.encrypt("http://127.0.0.1:${garbage.address.port}"), config.hostKey)
            sessionToken().getSessionToken(flow.auth!!, badHost, "ua", recorder)
            // The same parse failure through SessionTokenCallback reaches onError as
            // FACETEC_GET_SESSION_FAILED.
            sessionToken().getSessionToken(flow.auth!!, badHost, "ua", SessionTokenCallback(impl(errors)))
        } finally {
            garbage.stop(0)
        }
        assertEquals(listOf("SESSION_REQUEST_ERROR", "SESSION_PARSE_ERROR"), seen)
        assertEquals(listOf(PrepareException.FACETEC_GET_SESSION_FAILED), errors)
    }

    /** Behind the licence check: the session token request succeeds and the host opens the camera. */
    private fun livenessIntent(): Intent {
        // Grants camera and coarse location before open, so AskPermission, once set up, starts the
        // next activity at once; that FaceTecActivity Intent is returned with events cleared.
        prepare()
        sessionToken().getSessionToken(flow.auth!!, HostInfo(config.hostInfo, config.hostKey), "ua",
            SessionTokenCallback(impl(mutableListOf())))
        waitFor { host.opener != null }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION)
        host.opener!!.open(host)
        Robolectric.buildActivity(AskPermission::class.java, shadowOf(hostActivity).nextStartedActivity).setup()
        host.events.clear()
        return shadowOf(hostActivity).nextStartedActivity
    }

    @Test
    fun activityStartsSessionWithTokenElseReports8() {
        val intent = livenessIntent()
        assertEquals(FaceTecActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(FaceTecActivity::class.java, intent).setup().get()
        // The session starts with the token stored on the flow and with the activity as its
        // context, and the activity stays open.
        assertEquals(flow.token, FaceTecSession.last!!.sessionToken)
        assertTrue(FaceTecSession.last!!.context === activity && !activity.isFinishing)

        // An Intent without the flow's extras reports selfie:73202 and finishes the activity.
        val empty = Robolectric.buildActivity(FaceTecActivity::class.java, Intent(app, FaceTecActivity::class.java)).setup().get()
        assertEquals(listOf("selfie:73202"), host.events)
        assertTrue(empty.isFinishing)
    }

    @Test
    fun sessionEndReachesTheCallbackForItsCode() {
        val intent = livenessIntent()
        // linkedMapOf keeps insertion order, so SESSION_COMPLETED_SUCCESSFULLY runs last and
        // host.selfie holds its result for the checks after the loop; a null status is included
        // too.
        val table = linkedMapOf<FaceTecSessionStatus?, String>(
            CAMERA_PERMISSION_DENIED to "selfie:73705", NO_CAMERA_AVAILABLE to "selfie:73716",
            FACE_NOT_FOUND to "bio:73717", RETRY_CAMERA_PERMISSION_LOST to "bio:73709",
            RETRY_CAMERA_PERMISSION_LOST_TIMEOUT to "bio:73712", RETRY_CAMERA_PERMISSION_LOST_OBSCURED to "bio:73702",
            OCR_BIOMETRIC_POSSIBLY_DIFFERENT_PEOPLE to "bio:73708", OCR_DATA_VALIDATION_FAILED to "bio:73714",
            OCR_FIELD_COMPARISON_FAILED to "bio:73706", CAMERA_SHADOWING to "bio:73718",
            FREEMIUM_ZOOM_INITIALIZATION_FAILED to "bio:73715", FREEMIUM_ZOOM_UPSELL_TIMEOUT to "closed",
            RETRY_TIMEOUT to "closed", SESSION_UNSUCCESSFUL to "closed", TOO_MANY_RETRIES to "faceTimeout",
            UNKNOWN_INTERNAL_ERROR to "sessionTimeout", null to "closed", USER_CANCELLED to "closed",
            SESSION_COMPLETED_SUCCESSFULLY to "success",
        )
        for ((status, expected) in table) {
            // A fresh activity per status, each opening a new FaceTecSession that last then points
            // to.
            val activity = Robolectric.buildActivity(FaceTecActivity::class.java, intent).setup().get()
            // The result carries one audit image, the face scan "scan" and one low quality audit
            // image.
            FaceTecSession.last!!.complete(FaceTecSessionResult(status, arrayOf("audit"), "scan", arrayOf("low")))
            assertEquals("$status", listOf(expected), host.events)
            assertTrue(activity.isFinishing)
            host.events.clear()
        }
        // The success JWS is signed with flow.auth and carries the face scan; base64 holds the
        // first audit image.
        val jwt = JWSObject.parse(host.selfie!!.encrypted)
        assertTrue(jwt.verify(MACVerifier(flow.auth!!)))
        assertEquals("scan", jwt.payload.toJSONObject()["faceScan"])
        assertEquals("audit", host.selfie!!.base64)

        Robolectric.buildActivity(FaceTecActivity::class.java, intent).setup()
        // A failed session reports selfie:73701.
        FaceTecSession.last!!.fail()
        assertEquals(listOf("selfie:73701"), host.events)
    }
}
