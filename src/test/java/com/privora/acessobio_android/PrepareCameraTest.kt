/*
 * Checks the prepare entry points of CameraPreparer2, selfie, document and generic, fed either a
 * HostConfig or a JSON asset, against a BackendStub with four registered keys. Every outcome
 * reaches an Outcome listener and is awaited by pumping the main looper, which also proves it
 * arrived on the main thread. The tests then read the state the reply left on unicoCheck (auth,
 * flags, meta tags), the failure messages for refused or tokenless keys, and the SdkException
 * thrown on the prepare thread when a config is missing or malformed.
 */
package com.privora.acessobio_android

import android.content.res.AssetManager
import android.os.Looper
import backendstub.BackendStub
import backendstub.BackendStub.KeyOptions
import com.facetec.sdk.FaceTecSDK
import com.privora.acessobio_android.onboarding.AcessoBio
import com.privora.acessobio_android.onboarding.camera.CameraListener
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener
import com.privora.acessobio_android.services.dto.ErrorBio
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrepareCameraTest {

    private val app = RuntimeEnvironment.getApplication()
    private val stub = BackendStub()

    /**
     * Prepare outcomes go to Outcome, so the general listener ignores every callback.
     */
    private object Host : AcessoBioListener {
        override fun onErrorAcessoBio(errorBio: ErrorBio) {}
        override fun onUserClosedCameraManually() {}
        override fun onSystemClosedCameraTimeoutSession() {}
        override fun onSystemChangedTypeCameraTimeoutFaceInference() {}
    }

    /** The listener of every prepare job: its one outcome, and whether it came on the main thread. */
    class Outcome : CameraListener, SelfieCameraListener, DocumentCameraListener {
        @Volatile var value: Any? = null
        var onMain = false
        override fun onCameraReady(cameraOpener: UnicoCheckCameraOpener.Camera) = done(cameraOpener)
        override fun onCameraReady(cameraOpener: UnicoCheckCameraOpener.Document) = done(cameraOpener)
        override fun onCameraFailed(message: String) = done(message)
        private fun done(v: Any) { onMain = Looper.myLooper() == Looper.getMainLooper(); value = v }
    }

    @Before
    fun start() {
        // "key" sets cameraType 1, no logo and one meta tag; "other-app" allows another package
        // only, so this app is refused; "no-token" issues no tokens; "live" carries liveness keys.
        stub.register("key", listOf(app.packageName), KeyOptions(cameraType = 1, enableLogo = false, metaTags = listOf("a.Tag")))
            .register("other-app", listOf("com.other.app"))
            .register("no-token", listOf(app.packageName), KeyOptions(issuesTokens = false))
            .register("live", listOf(app.packageName), KeyOptions(liveness = BackendStub.LivenessKeys(
                "dk", "ec", BackendStub.SdkKey("app", "2099-01-01", "pk"))))
            .start()
    }

    @After
    fun stop() {
        stub.stop()
        // missingOrBadConfigThrowsSdkException installs a default handler, and clearing it here
        // keeps it from catching other tests' exceptions.
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    private fun sdk() = AcessoBio(app, Host).build() as CameraPreparer2

    /**
     * Polls every 5 ms for up to 10 s, idling the main looper each pass so posted callbacks run;
     * past the deadline check throws IllegalStateException "timed out".
     */
    private fun <T : Any> await(get: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    /**
     * Runs start with a new Outcome, waits for its first value and asserts the value came on the
     * main looper.
     */
    private fun prepared(start: (Outcome) -> Unit): Any {
        val outcome = Outcome()
        start(outcome)
        return await { outcome.value }.also { assertTrue(outcome.onMain) }
    }

    /** Adds JSON assets to the app (the asset must carry the port the stub got at start). */
    private fun assets(vararg files: Pair<String, String>) {
        // The entries are zipped under assets/ and the file is added to the app's AssetManager by
        // reflection, so prepare can open them by name.
        val apk = File.createTempFile("assets", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use { zip ->
            files.forEach { (name, text) -> zip.putNextEntry(ZipEntry("assets/$name")); zip.write(text.toByteArray()) }
        }
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(app.assets, apk.path)
    }

    @Test
    fun selfieCameraFromConfigOrAssetTakesTheReplysOptions() {
        assets("host.json" to stub.assetJson("key"))
        // Direct config, asset file and the generic prepareCamera must all give a Camera opener
        // and the same derived state, each on a new sdk.
        for (start in listOf<(CameraPreparer2, Outcome) -> Unit>(
            { s, o -> s.prepareSelfieCamera(stub.config("key"), o) },
            { s, o -> s.prepareSelfieCamera("host.json", o) },
            { s, o -> s.prepareCamera(stub.config("key"), o) })) {
            val sdk = sdk()
            val core = sdk.unicoCheck
            assertTrue(prepared { start(sdk, it) } is UnicoCheckCameraOpener.Camera)
            // auth is the last token the stub issued to "key".
            assertEquals(stub.tokensIssuedTo("key").last(), core.auth)
            // The flags follow the options registered for "key", cameraType 1 and enableLogo
            // false.
            assertTrue(core.installSdkPackage && core.startCameraBack && !core.showLogo)
            // Meta tags are kept as items that core.decrypt maps back to the registered "a.Tag".
            assertEquals(listOf("a.Tag"), (core.securityLogger as SecurityLogger).metaTags.items!!.map { core.decrypt.map(it) })
        }
    }

    @Test
    fun documentCameraFromConfigOrAsset() {
        assets("host.json" to stub.assetJson("key"))
        val sdk = sdk()
        // A document prepare reports a DocumentOpenerAdapter through onCameraReady.
        assertTrue(prepared { sdk.prepareDocumentCamera(stub.config("key"), it) } is DocumentOpenerAdapter)
        assertTrue(prepared { sdk.prepareDocumentCamera("host.json", it) } is DocumentOpenerAdapter)
        // Document preparation leaves installSdkPackage false.
        assertFalse(sdk.unicoCheck.installSdkPackage)
        assertEquals(stub.tokensIssuedTo("key").last(), sdk.unicoCheck.auth)
    }

    @Test
    fun livenessKeysGoToTheLivenessSdkWhoseLicenceCheckRefuses() {
        val sdk = sdk()
        val core = sdk.unicoCheck
        // The liveness licence check refuses, yet enableLivenessApi and auth are set from the
        // reply.
        assertEquals("Could not initialize camera", prepared { sdk.prepareSelfieCamera(stub.config("live"), it) })
        assertTrue(core.enableLivenessApi)
        assertEquals(stub.tokensIssuedTo("live").last(), core.auth)
        // the reply's logo flag and the theme colours reach the liveness SDK's customization
        val customization = (core.colorsCallback as FaceTecThemeApplier).faceTecCustomization
        // Waits until the SDK holds the applier's customization object, since theming finishes
        // apart from the failure callback.
        await { FaceTecSDK.getCustomization()?.takeIf { it === customization } }
        assertTrue(customization.overlayCustomization.showBrandingImage)
        assertEquals(core.colorBio.colorSilhouetteNeutral, customization.ovalCustomization.strokeColor)
        // a document prepare does not start the liveness SDK
        assertTrue(prepared { sdk.prepareDocumentCamera(stub.config("live"), it) } is DocumentOpenerAdapter)
    }

    @Test
    fun refusedOrTokenlessRepliesFail() {
        // Points at the stub's real URL with a key it never registered.
        val unknownKey = BackendStub.HostConfig(BackendStub.encrypt(stub.url), BackendStub.encrypt("unknown"))
        for (config in listOf(unknownKey, stub.config("other-app"))) {
            assertEquals("Unable to get unico authentication object", prepared { sdk().prepareSelfieCamera(config, it) })
        }
        // An accepted key whose reply holds no token fails with its own message.
        assertEquals("Could not find the unico token", prepared { sdk().prepareCamera(stub.config("no-token"), it) })
    }

    @Test
    fun missingOrBadConfigThrowsSdkException() {
        assets("bad.json" to "not json", "nohost.json" to "{}")
        // CameraFlowManager throws on the prepare thread
        val thrown = AtomicReference<Throwable?>()
        // The exception is thrown on the prepare thread, so only a default uncaught handler can
        // catch it for the test thread.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.set(e) }
        // An empty asset name gives JSON_NOT_FOUND; a missing file, non-JSON text or JSON without
        // host gives JSON_INVALID; a hostInfo that BackendStub.encrypt did not produce gives
        // INVALID_JSON_FIELD.
        val cases = listOf<Pair<String, (CameraPreparer2) -> Unit>>(
            PrepareException.JSON_NOT_FOUND.getMessage() to { it.prepareSelfieCamera("", Outcome()) },
            PrepareException.JSON_INVALID.getMessage() to { it.prepareDocumentCamera("missing.json", Outcome()) },
            PrepareException.JSON_INVALID.getMessage() to { it.prepareSelfieCamera("bad.json", Outcome()) },
            PrepareException.JSON_INVALID.getMessage() to { it.prepareSelfieCamera("nohost.json", Outcome()) },
            PrepareException.INVALID_JSON_FIELD.getMessage() to
                { it.prepareCamera(BackendStub.HostConfig("bm90IGFlcw==", BackendStub.encrypt("key")), Outcome()) })
        for ((message, start) in cases) {
            // Reset per case, so await sees only this case's exception.
            thrown.set(null)
            start(sdk())
            val e = await { thrown.get() }
            assertTrue(e is SdkException)
            assertEquals(message, e.message)
        }
    }
}
