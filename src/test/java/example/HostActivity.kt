/*
 * Reads the backend's address and key from the launching intent and builds the SDK with a custom
 * success colour, with smart frame and auto capture off. It then asks the SDK to prepare the
 * selfie camera, with this activity as the listener. A ready camera is opened at once, again with
 * this activity as the listener. Every other callback goes through show, which prints one line and
 * appends the object, or the event's text, to received in arrival order.
 */
package example

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.privora.acessobio_android.AcessoBioListener
import com.privora.acessobio_android.iAcessoBioSelfie
import com.privora.acessobio_android.onboarding.AcessoBio
import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource
import com.privora.acessobio_android.onboarding.IAcessoBioTheme
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener
import com.privora.acessobio_android.services.dto.ErrorBio
import com.privora.acessobio_android.services.dto.ResultCamera

/** A host app's screen: prepares the selfie camera, opens it when ready, prints what it gets. */
class HostActivity : AppCompatActivity(), AcessoBioListener, iAcessoBioSelfie, SelfieCameraListener {

    /** What the SDK handed this host (a ResultCamera, an ErrorBio or an event's name), oldest first. */
    val received = mutableListOf<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = object : AcessoBioConfigDataSource { // the backend's encrypted address and API key
            // The !! makes a missing extra throw NullPointerException from onCreate, so the
            // launching intent must carry both hostInfo and hostKey.
            override val hostInfo = intent.getStringExtra("hostInfo")!!
            override val hostKey = intent.getStringExtra("hostKey")!!
        }
        // Preparation gives no return value here; its outcome comes back through onCameraReady or
        // onCameraFailed.
        AcessoBio(this)
            .setTheme(object : IAcessoBioTheme {
                override val colorSilhouetteSuccess: Any = "#2E7D32"
            })
            .setSmartFrame(false)
            .setAutoCapture(false)
            .build()
            .prepareSelfieCamera(config, this)
    }

    override fun onCameraReady(cameraOpener: UnicoCheckCameraOpener.Camera) = cameraOpener.open(this)
    override fun onCameraFailed(message: String) = show("camera failed: $message")
    /**
     * take(40) shortens only the printed JWT; received still keeps the whole ResultCamera with its
     * full Base64 picture and token.
     */
    override fun onSuccessSelfie(result: ResultCamera) =
        show(result, "selfie: ${result.base64.length} Base64 chars, JWT ${result.encrypted.take(40)}...")
    override fun onErrorSelfie(errorBio: ErrorBio) = show(errorBio, "selfie error ${errorBio.code}: ${errorBio.description}")
    override fun onErrorAcessoBio(errorBio: ErrorBio) = show(errorBio, "error ${errorBio.code}: ${errorBio.description}")
    override fun onUserClosedCameraManually() = show("closed by the user")
    override fun onSystemClosedCameraTimeoutSession() = show("session timed out")
    override fun onSystemChangedTypeCameraTimeoutFaceInference() = show("no face in time: manual capture")

    /**
     * line defaults to what.toString(), so for the plain events the string stored in received is
     * exactly the one printed.
     */
    private fun show(what: Any, line: String = what.toString()) {
        println(line)
        received += what
    }
}
