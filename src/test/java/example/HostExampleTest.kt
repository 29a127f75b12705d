/*
 * Runs HostActivity under Robolectric against a BackendStub registered for this app's package and
 * a FakeCameraDevice showing one known colour. The order of steps matters. Permissions and the
 * fake camera are set up before the activity starts. The test then polls until the SDK starts its
 * permission activity, and starts that activity and then the selfie activity from the host's
 * started intents. It clicks capture and delivers one frame. The result's JWS is verified with the
 * token the backend issued, and its claims are checked for the picture's colour, that token, a
 * logger uuid and about ten minutes of validity.
 */
package example

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.CAMERA
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import androidx.camera.core.CameraSelector.LENS_FACING_FRONT
import androidx.camera.lifecycle.FakeCameraDevice
import backendstub.BackendStub
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.crypto.MACVerifier
import com.privora.acessobio_android.AskPermission
import com.privora.acessobio_android.activities.SelfieXActivity
import com.privora.acessobio_android.services.dto.ResultCamera
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Runs the README's host example: a manual selfie ends in a JPEG and a JWT signed with the prepare token. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostExampleTest {

    @Test
    fun manualSelfieEndsInASignedResult() {
        val app = RuntimeEnvironment.getApplication()
        // The backend is started with "key" bound to this app's package name; the finally block
        // stops it even when an assertion fails.
        val stub = BackendStub().register("key", listOf(app.packageName)).start()
        try {
            shadowOf(app).grantPermissions(CAMERA, ACCESS_COARSE_LOCATION)
            // The device's state is static and outlives a test, so reset clears bindings, lenses
            // and colour left by earlier runs before the colour is set.
            FakeCameraDevice.reset()
            val colour = Color.rgb(200, 60, 30)
            FakeCameraDevice.setPictureColor(colour)
            val config = stub.config("key")
            val host = buildActivity(HostActivity::class.java,
                Intent().putExtra("hostInfo", config.hostInfo).putExtra("hostKey", config.hostKey)).setup().get()
            // prepared in the background; once ready the host opens it and the SDK asks for location
            val end = System.currentTimeMillis() + 10_000
            var ask: Intent? = null
            // Polls every 10 ms for up to 10 seconds, idling the main looper each round so posted
            // work runs. On timeout ask stays null and the !! below fails the test.
            while (ask == null && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
                ask = shadowOf(host).nextStartedActivity
            }
            buildActivity(AskPermission::class.java, ask!!).setup()
            // The permission intent was consumed above, so the host's next started activity is the
            // selfie screen; the two setups must come in this order.
            val selfie = buildActivity(SelfieXActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            assertEquals(LENS_FACING_FRONT, FakeCameraDevice.getRequestedLensFacing())
            selfie.captureButton!!.performClick() // the button, then the next frame
            // deliverFrame returns false when no analyzer is bound, the lifecycle isn't started or
            // a frame is still open, so true shows the capture reached a live analyzer. Idling
            // then runs what the frame posted to the main looper.
            assertTrue(FakeCameraDevice.deliverFrame())
            shadowOf(Looper.getMainLooper()).idle()

            val token = stub.tokensIssuedTo("key").single()
            val jws = JWSObject.parse((host.received.single() as ResultCamera).encrypted)
            assertTrue(jws.verify(MACVerifier(token)))
            val claims = jws.payload.toJSONObject()
            val jpeg = Base64.getDecoder().decode(claims["image"] as String)
            // 0xFF 0xD8 opens every JPEG; masking with 0xFF turns Kotlin's signed bytes into
            // 0..255 before comparing.
            assertEquals(listOf(0xFF, 0xD8), jpeg.take(2).map { it.toInt() and 0xFF })
            val picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            val centre = picture.getPixel(picture.width / 2, picture.height / 2)
            for (channel in listOf(Color::red, Color::green, Color::blue)) {
                // Each channel of the centre pixel may differ by up to 12 from (200, 60, 30),
                // allowing for the YUV conversion and JPEG loss.
                assertEquals(channel(colour).toDouble(), channel(centre).toDouble(), 12.0)
            }
            assertEquals(token, claims["auth"])
            assertTrue(((claims["info"] as Map<*, *>)["uuid-logger"] as String).isNotEmpty())
            // exp is in epoch seconds, so exp minus now in seconds must lie in 590..600: ten
            // minutes less any seconds the test itself took.
            assertTrue((claims["exp"] as Number).toLong() - System.currentTimeMillis() / 1000 in 590..600)
        } finally {
            stub.stop()
        }
    }
}
