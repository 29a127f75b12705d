/*
 * Checks what the logger writes and sends at the end of a selfie flow. A local HttpServer records
 * every request and answers with the current reply, and a GeneratorService delegate points the
 * logger's gateway URL at it. A replaced MapToJsonUseCase factory parses every session map as it
 * is turned into JSON into jsons, and host keeps ErrorBio and ResultCamera callbacks in order.
 * camera() must run before open(): it wires the logger and registers the key, then returns the
 * opener that open() starts the screen with. Flow results are injected through
 * BaseCameraActivity.errorReporter instead of real frames.
 */
package com.privora.acessobio_android

import android.app.Activity
import android.content.Context
import android.hardware.Sensor.TYPE_ACCELEROMETER
import android.hardware.Sensor.TYPE_ROTATION_VECTOR
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import backendstub.BackendStub
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nimbusds.jose.JWSObject
import com.privora.acessobio_android.activities.SelfieXActivity
import com.privora.acessobio_android.onboarding.AcessoBio
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener
import com.privora.acessobio_android.onboarding.types.OriginType
import com.privora.acessobio_android.services.dto.ErrorBio
import com.privora.acessobio_android.services.dto.ResultCamera
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import io.unico.check.base.injection.DependencyInjection
import io.unico.logger.domain.useCases.MapToJsonUseCase
import io.unico.logger.domain.useCases.implementation.DefaultMapToJsonUseCase
import io.unico.unicosdkbase.network.data.remote.GeneratorService
import io.unico.unicosdkbase.network.domain.GeneratorServiceDefault
import io.unico.unicosdkbase.totp.TOTP
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class SessionLoggingTest {

    /**
     * The body is read inside the handler, because the exchange's stream is gone once it is
     * answered.
     */
    private class Request(val path: String, val headers: Headers, val body: String)

    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The server handler and logger threads add to these lists while the test thread reads them,
     * hence the copy-on-write lists.
     */
    private val requests = CopyOnWriteArrayList<Request>()
    private val jsons = CopyOnWriteArrayList<JsonObject>()
    /**
     * Written by the test thread and read on the server's thread, so it is volatile; a test
     * changes it before the requests it should answer.
     */
    @Volatile private var reply: Pair<Int, String> = 200 to ""
    /**
     * Port 0 lets the system pick a free port, which local then reads from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            requests.add(Request(ex.requestURI.path, ex.requestHeaders,
                ex.requestBody.readBytes().decodeToString()))
            val bytes = reply.second.toByteArray()
            // A length of -1 tells HttpServer there is no response body; otherwise the exact byte
            // count is declared.
            ex.sendResponseHeaders(reply.first, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val stub = BackendStub().start()
    private val events = CopyOnWriteArrayList<Any>()
    private val host = object : AcessoBioListener, iAcessoBioSelfie {
        override fun onErrorAcessoBio(errorBio: ErrorBio) { events.add(errorBio) }
        override fun onUserClosedCameraManually() {}
        override fun onSystemClosedCameraTimeoutSession() {}
        override fun onSystemChangedTypeCameraTimeoutFaceInference() {}
        override fun onSuccessSelfie(result: ResultCamera) { events.add(result) }
        override fun onErrorSelfie(errorBio: ErrorBio) { events.add(errorBio) }
    }

    /** The gateway names a fixed https host; its GeneratorService setting sends the same path to the local server. */
    private val local = object : GeneratorService by GeneratorServiceDefault() {
        // Replaces the leading scheme and host, up to the first slash, with the local server's
        // address and port, keeping the path, and writes the result into GeneratorServiceDefault's
        // shared instanceUrl.
        override fun setUrl(instanceUrl: String) = apply {
            GeneratorServiceDefault.instanceUrl = instanceUrl.replace(Regex("^https://[^/]+"), "http://127.0.0.1:${server.address.port}")
        }
    }

    @After
    fun stop() {
        server.stop(0); stub.stop()
        // Restores the default mapper so later tests do not keep feeding this instance's jsons
        // list.
        DependencyInjection.factory<MapToJsonUseCase> { DefaultMapToJsonUseCase() }
    }

    /** AcessoBio(context, listener)'s wiring; the session JSON is seen where it is written. */
    private fun camera(metaTags: List<String> = emptyList()): UnicoCheckCameraOpener.Camera {
        val core = UnicoCheckFactory(activity, host).buildUnicoCheck()
        // Every map turned into JSON through this factory is also parsed and kept in jsons, so
        // tests read the session log exactly as it was written.
        DependencyInjection.factory<MapToJsonUseCase> {
            object : MapToJsonUseCase {
                override fun execute(map: Map<String, Any>) = DefaultMapToJsonUseCase().execute(map)
                    .also { jsons.add(JsonParser.parseString(it).asJsonObject) }
            }
        }
        // The logger's gateway goes through local, so any upload lands on the local server.
        core.loggerDependencies.apply { generatorService = local }.initLogger()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        stub.register("key", listOf(app.packageName), BackendStub.KeyOptions(metaTags = metaTags))
        var opener: UnicoCheckCameraOpener.Camera? = null
        // The FLUTTER origin and version 7.7.7 set here are what the first test expects in the
        // session log.
        AcessoBio(core).setOrigin(OriginType.FLUTTER, "7.7.7").build()
            .prepareSelfieCamera(stub.config("key"), object : SelfieCameraListener {
                override fun onCameraReady(cameraOpener: UnicoCheckCameraOpener.Camera) { opener = cameraOpener }
                // A camera failure ends the test at once instead of leaving waitFor to time out.
                override fun onCameraFailed(message: String) = throw AssertionError(message)
            })
        waitFor { opener != null }
        return opener!!
    }

    /** Opens the selfie screen: the permission activity returns, the camera flow starts. */
    private fun open(opener: UnicoCheckCameraOpener.Camera) {
        opener.open(host)
        // Permissions are already granted, so AskPermission only starts the selfie screen; its
        // class is asserted but it is not built, since results are injected directly.
        Robolectric.buildActivity(AskPermission::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertEquals(SelfieXActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * The result's encrypted field is parsed as a JWS, and its payload's info object carries the
     * session data checked below.
     */
    private fun info(result: ResultCamera) =
        JWSObject.parse(result.encrypted).payload.toJSONObject()["info"] as Map<*, *>

    @Test
    fun flowEndsWriteTheSessionLogKeepAttemptsAndUploadNothingWithoutSecret() {
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(TYPE_ACCELEROMETER)
        val rotation = ShadowSensor.newInstance(TYPE_ROTATION_VECTOR)
        shadowOf(sensors).addSensor(accelerometer); shadowOf(sensors).addSensor(rotation)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = -23.5; longitude = -46.6; time = 1 })
        // ADB is switched on so the log's appSec block reports adbEnabled true.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        val opener = camera()
        open(opener)
        // Sensor events are sent only after open(), once the flow has registered its listeners.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(1f, 2f, 3f)).build(), accelerometer)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, floatArrayOf(4f, 5f, 6f)).build(), rotation)
        // Waits for the location to reach the log, so it is present when the error below ends the
        // flow.
        waitFor { Logger.logContext!!.getLogUseCase.execute()[0].containsKey("geolocation") }

        // Ending the flow with an error writes exactly one session JSON.
        BaseCameraActivity.errorReporter.onError(ErrorBio(73900, "Erro ao analisar imagem"))
        val failed = jsons.single()
        val uuid = failed["uuid"].asString
        assertEquals("FLUTTER", failed["origin"].asString)
        assertEquals("7.7.7", failed["version"].asString)
        assertEquals("ANDROID", failed["platform"].asString)
        assertTrue(failed.has("deviceInfo"))
        val appSec = failed["appSec"].asJsonObject
        // The three flags are joined into one string, so a failure shows all of them at once.
        assertEquals("adb/emulator/rooted: true/false/false", "adb/emulator/rooted: ${appSec["adbEnabled"]}/${appSec["emulator"]}/${appSec["rooted"]}")
        assertEquals(-23.5, failed["geolocation"].asJsonObject["latitude"].asDouble, 0.0)
        assertEquals(73900, failed["errorSdk"].asJsonObject["code"].asInt)
        assertEquals("ON_ERROR_SELFIE", failed["callback"].asString)
        val capture = failed["capture"].asJsonObject
        assertEquals("smart/selfie/true", "${capture["captureType"].asString}/${capture["cameraType"].asString}/${capture["enabled"]}")
        val device = capture["behaviors"].asJsonObject["device"].asJsonObject
        // x holds the accelerometer's first axis as samples, so 1.0 is from the event above;
        // rotationZ takes the rotation vector's third value, 6.0.
        assertEquals(1.0, device["accelerometer"].asJsonObject["x"].asJsonArray[0].asJsonObject["value"].asDouble, 0.0)
        assertEquals(6.0, device["rotationZ"].asJsonArray[0].asJsonObject["value"].asDouble, 0.0)
        val attempts = app.getSharedPreferences("ATTEMPTS_PREFERENCES", Context.MODE_PRIVATE)
        // A failed session's uuid is kept in preferences, followed by a comma.
        assertEquals("$uuid,", attempts.getString("attempts", null))

        open(opener)
        // The second flow with the same opener succeeds, gets a new uuid and hands it to the
        // result token as uuid-logger.
        BaseCameraActivity.errorReporter.onResult(Base64Result("aW1hZ2U="))
        val success = jsons[1]
        assertNotEquals(uuid, success["uuid"].asString)
        assertEquals(success["uuid"].asString, info(events[1] as ResultCamera)["uuid-logger"])
        assertTrue(success["attempts"].asJsonArray.any { it.asJsonObject["uuid"].asString == uuid })
        // The earlier failure is carried into the success log's attempts, and the stored list is
        // removed.
        assertFalse(attempts.contains("attempts"))
        // The placeholder key decrypts to no secret: no authentication, nothing sent.
        assertEquals(Authentication("", false), runBlocking { Logger.logContext!!.repository.getAuthentication() })
        assertTrue(requests.isEmpty())
    }

    @Test
    fun gatewayAuthenticatesWithTotpUploadsWithTokenElseFallsBack() = runBlocking {
        val secret = "12345678901234567890"
        // The mapper returns the same secret for any input, so the logger has a secret to derive
        // its codes from.
        LoggerDependencies(app, object : StringMapper { override fun map(value: String) = secret })
            .apply { generatorService = local }.initLogger()
        val gateway = Logger.logContext!!.repository
        reply = 200 to """{"success":true,"body":{"token":"jwt-1","features":{"statusLogs":true}}}"""
        // Codes for the previous, current and next 30-second step, so the check holds even if the
        // request crosses a step boundary.
        val codes = (-1..1).map { TOTP.Builder(secret.toByteArray(), System.currentTimeMillis() + it * 30_000).build().now() }
        assertEquals(Authentication("jwt-1", true), gateway.getAuthentication())
        assertTrue(gateway.sendLog("jwt-1", """{"uuid":"u1"}"""))
        // The first request must be the authentication and the second the upload.
        val (auth, submit) = requests
        assertEquals("/sdk/auth/get-jwt", auth.path)
        assertTrue(JsonParser.parseString(auth.body).asJsonObject["id"].asString in codes)
        // The Dependencies header is Base64 of a JSON whose Dependencies array lists libraries by
        // name.
        val dependencies = JsonParser.parseString(Base64.getDecoder().decode(auth.headers.getFirst("Dependencies")).decodeToString())
        assertTrue(dependencies.asJsonObject["Dependencies"].asJsonArray.any { it.asJsonObject["name"].asString == "com.google.code.gson:gson" })
        assertEquals(listOf("ANDROID", "com.privora.acessobio_android", "4.2.9"),
            listOf(auth.headers.getFirst("Platform"), auth.headers.getFirst("Project-Name"), auth.headers.getFirst("Project-Version")))
        // The upload sends the token from authentication in the Token header and the log JSON
        // unchanged as the body.
        assertEquals(listOf("/sdk/data-collect/submit", "jwt-1", """{"uuid":"u1"}"""), listOf(submit.path, submit.headers.getFirst("Token"), submit.body))

        // A 500, and a 200 with an empty body, both give an empty unauthenticated result, and
        // sendLog returns false.
        for (r in listOf(500 to """{"success":true}""", 200 to "")) {
            reply = r
            assertEquals(Authentication("", false), gateway.getAuthentication())
            assertFalse(gateway.sendLog("jwt-1", "{}"))
        }
    }

    @Test
    fun securityAnalysisLogsAHostActivityNamedByMetaTagsIntoTokenInfo() {
        // The meta tags name one class that is not there and the selfie activity itself, so only
        // the latter can be found.
        open(camera(listOf("x.NotThere", SelfieXActivity::class.java.name)))
        BaseCameraActivity.errorReporter.onResult(Base64Result("aW1hZ2U="))
        val info = info(events.single() as ResultCamera)
        // The result token reports the analysis status, the activity found and no provider.
        assertEquals(true, (info["i_info"] as Map<*, *>)["status"])
        assertEquals("ACTIVITY - \"${SelfieXActivity::class.java.name}\"", info["aac"])
        assertEquals("PROVIDER - null", info["anr"])
        // The same finding is in the session log's iInfo, marked for sending, with an
        // ANALISE_ACTIVITY entry.
        val found = jsons.single()["iInfo"].asJsonObject
        assertTrue(found["sendLog"].asBoolean)
        assertTrue(found["infos"].asJsonArray.any { it.asJsonObject["name"].asString == "ANALISE_ACTIVITY" })
    }
}
