/*
 * Runs a camera screen for photographing one side of an identity document. onCreate validates the
 * intent extras, binds the camera through bindCamera, picks a framing mask and prompt text for the
 * document type, applies optional colors from the style bundle and starts a timeout timer. The
 * capture button only raises captureRequested. The next frame passed to processImage is then
 * converted to a JPEG Base64 string, reported through errorReporter.onSuccess, and the screen
 * closes. Back press, success and cancelTimer share the timer field, which is cleared after
 * cancelling so later calls do nothing.
 */
package com.privora.acessobio_android.document

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.privora.acessobio_android.AcessoBioColors
import com.privora.acessobio_android.Base64Result
import com.privora.acessobio_android.BaseCameraActivity
import com.privora.acessobio_android.BitmapOrientation
import com.privora.acessobio_android.DocumentTimeoutTimer
import com.privora.acessobio_android.R
import com.privora.acessobio_android.SdkException
import com.privora.acessobio_android.fromBundle
import com.privora.acessobio_android.onboarding.types.DocumentType
import java.util.concurrent.ExecutionException

open class DocumentXActivity : BaseCameraActivity() {

    /**
     * Created at the end of onCreate and set back to null by cancelTimer.
     */
    var timer: DocumentTimeoutTimer? = null
    /**
     * Set by the capture button click and consumed by the next processed frame, so one click
     * yields at most one captured image.
     */
    var captureRequested = false
    /**
     * Read from the secondsTimeoutSession extra, or 40.0 when that extra is absent.
     */
    var timeoutSeconds = 0.0
    var style = AcessoBioColors()

    companion object {
        // Marks that no mask drawable was chosen; the tint step in onCreate is skipped while
        // drawableResId still holds it.
        const val DEFAULT_VALUE = 0
    }

    /**
     * Guards the aspect-ratio log so it is considered on the first bindCamera call only.
     */
    var aspectRatioLogged = false
    /**
     * Every analysed frame reaches this method, but only a frame arriving after a button click is
     * encoded.
     */
    final override fun processImage(imageProxy: ImageProxy) {
        if (captureRequested) {
            // Cleared before the conversion so a second frame cannot be captured for the same
            // click; if img is null the click is consumed with no result.
            captureRequested = false
            val img = imageProxy.image
            if (img != null) {
                val bitmap = BitmapOrientation.convertImage(img, false, this)
                val base64 = BitmapOrientation.encodeJpegBase64(bitmap)
                // The order is finish, then report success, then cancel the timer.
                finish()
                errorReporter.onSuccess(Base64Result(base64))
                cancelTimer()
            }
        }
        // Closed in every branch; CameraX delivers no further analysis frames until the current
        // ImageProxy is closed.
        imageProxy.close()
    }

    fun bindCamera() {
        // aspectRatioLogged becomes true even when cameraStarted is false, so in that case the log
        // line is never written.
        if (!aspectRatioLogged) {
            if (cameraStarted) {
                Log.d("BaseActivity", "Aspect Ratio BIO: ${1.7777779f}")
            }
            aspectRatioLogged = true
        }

        previewView = findViewById(R.id.previewView)
        (ProcessCameraProvider.getInstance(this)).apply {
            cameraProviderFuture = this
            this.addListener({
                try {
                    // Failures while getting the provider are only printed, leaving the preview
                    // unbound.
                    bindCameraUseCases(this.get(), false)
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }, ContextCompat.getMainExecutor(this@DocumentXActivity))
        }
    }

    fun setupCaptureButton() {
        // The click only sets a flag; the capture itself happens in processImage.
        captureButtonContainer.setOnClickListener {
            captureRequested = true
        }
    }

    /**
     * Cancels the timer, reports onFinish instead of a result and closes the screen.
     */
    final override fun onBackPressed() {
        cancelTimer()
        errorReporter.onFinish()
        finish()
    }

    lateinit var statusText: TextView
    lateinit var captureButtonContainer: RelativeLayout
    lateinit var maskView: ImageView
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_document_x)
        //-----Deserializar parâmetros dentro do extra do Intent
        val extras = intent.extras ?: throw SdkException("Bundle nao foi informado")

        // Bundle.getInt returns 0 for a missing key, so an absent DOCUMENT_TYPE passes the check
        // below only if one of the listed ids is 0.
        val type = extras.getInt("DOCUMENT_TYPE")

        if (type != DocumentType.CNH.id
            && type != DocumentType.CNH_FRENTE.id
            && type != DocumentType.CNH_VERSO.id
            && type != DocumentType.RG_FRENTE.id
            && type != DocumentType.RG_VERSO.id
            && type != DocumentType.CPF.id
            && type != DocumentType.NONE.id
        ) throw SdkException("Document type uninformed")

        style = extras.fromBundle()
        // Presence is tested with getSerializable before reading the double; for example 2.5 gives
        // a 2500 ms timer, while no extra gives 40.0 and 40000 ms.
        timeoutSeconds = if (extras.getSerializable("secondsTimeoutSession") != null) {
            extras.getDouble("secondsTimeoutSession")
        } else {
            40.0
        }

        bindCamera()
        statusText = findViewById(R.id.tv_status_document)
        maskView = findViewById(R.id.iv_mask)
        captureButtonContainer = findViewById(R.id.take_picture_document)
        setupCaptureButton()

        // NONE has no branch below, so for it the mask keeps the layout's image and drawableResId
        // stays DEFAULT_VALUE.
        var drawableResId = DEFAULT_VALUE
        when (type) {
            DocumentType.RG_FRENTE.id -> {
                maskView.setImageResource(R.drawable.frame_rg_frente)
                drawableResId = R.drawable.frame_rg_frente
            }

            DocumentType.RG_VERSO.id -> {
                maskView.setImageResource(R.drawable.frame_rg_verso)
                drawableResId = R.drawable.frame_rg_verso
            }

            DocumentType.CNH.id -> {
                maskView.setImageResource(R.drawable.frame_cnh)
                drawableResId = R.drawable.frame_cnh
            }

            DocumentType.CNH_FRENTE.id -> {
                maskView.setImageResource(R.drawable.frame_cnh_frente)
                drawableResId = R.drawable.frame_cnh_frente
            }

            DocumentType.CNH_VERSO.id -> {
                maskView.setImageResource(R.drawable.frame_cnh_verso)
                drawableResId = R.drawable.frame_cnh_verso
            }

            DocumentType.CPF.id -> {
                maskView.setImageResource(R.drawable.frame_cpf)
                drawableResId = R.drawable.frame_cpf
            }
        }
        maskView.visibility = View.VISIBLE

        // The mask is tinted only when a color is set and a mask drawable was chosen; a wrapped
        // copy is tinted and replaces the plain image.
        if (style.colorBackground != 0 && drawableResId != DEFAULT_VALUE) {
            val drawable: Drawable =
                AppCompatResources.getDrawable(this, drawableResId)!!
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable, style.colorBackground)
            maskView.setImageDrawable(wrappedDrawable)
        }

        // Each style color of 0 means unset and leaves the layout's default.
        if (style.colorBackgroundBottomDocument != 0) {
            val bottomBackground = findViewById<View>(R.id.background_bottom)
            bottomBackground.setBackgroundColor(style.colorBackgroundBottomDocument)
        }

        if (style.colorTextBottomDocument != 0) {
            statusText.setTextColor(style.colorTextBottomDocument)
        }

        // Tints a freshly loaded circle_white drawable rather than the button's existing
        // background.
        if (style.colorBackgroundTakePictureButton != 0) {
            val secundaryButton =
                findViewById<RelativeLayout>(R.id.capture_button_secondary_container)
            val background: Drawable =
                AppCompatResources.getDrawable(this, R.drawable.circle_white)!!
            val finalBackground = DrawableCompat.wrap(background)
            DrawableCompat.setTint(finalBackground, style.colorBackgroundTakePictureButton)
            secundaryButton.background = finalBackground
        }

        if (style.colorIconTakePictureButton != 0) {
            val iconTakePicture = findViewById<ImageView>(R.id.capture_button_secondary_icon)
            val icon: Drawable =
                AppCompatResources.getDrawable(this, R.drawable.cam_action_stillshot)!!
            val finalIcon = DrawableCompat.wrap(icon)
            DrawableCompat.setTint(finalIcon, style.colorIconTakePictureButton)
            iconTakePicture.setImageDrawable(finalIcon)
        }

        // The same colorBackground used for the mask also colors the four frame lines.
        if (style.colorBackground != 0) {
            val lineRight = findViewById<View>(R.id.lineRight)
            lineRight.setBackgroundColor(style.colorBackground)
            // Alpha 128 out of 255 draws each line at about half opacity.
            lineRight.background.alpha = 128

            val lineLeft = findViewById<View>(R.id.lineLeft)
            lineLeft.setBackgroundColor(style.colorBackground)
            lineLeft.background.alpha = 128

            val lineTop = findViewById<View>(R.id.lineTop)
            lineTop.setBackgroundColor(style.colorBackground)
            lineTop.background.alpha = 128

            val lineBottom = findViewById<View>(R.id.lineBottom)
            lineBottom.setBackgroundColor(style.colorBackground)
            lineBottom.background.alpha = 128
        }

        // A non-empty description replaces the per-type prompt set just below.
        val description = extras.getString("description")

        when (type) {
            DocumentType.RG_FRENTE.id -> {
                statusText.setText(R.string.str_centralize_rg_frente)
            }

            DocumentType.RG_VERSO.id -> {
                statusText.setText(R.string.str_centralize_rg_verso)
            }

            DocumentType.CNH.id -> {
                statusText.setText(R.string.str_centralize_cnh)
            }

            DocumentType.CNH_FRENTE.id -> {
                statusText.setText(R.string.str_centralize_cnh_frente)
            }

            DocumentType.CNH_VERSO.id -> {
                statusText.setText(R.string.str_centralize_cnh_verso)
            }

            DocumentType.CPF.id -> {
                statusText.setText(R.string.str_centralize_cpf)
            }

            DocumentType.NONE.id -> {
                statusText.setText(R.string.str_generic_type)
            }
        }
        if (description != null && description != "")
            statusText.text = description

        // Seconds become milliseconds, truncated by toLong; the timer starts only after all views
        // are set up.
        timer = DocumentTimeoutTimer(this, (timeoutSeconds * 1000).toLong())
        timer?.start()
    }

    /**
     * Setting timer to null makes repeated calls, such as a back press after a capture, do
     * nothing.
     */
    fun cancelTimer() {
        timer?.let {
            it.cancel()
            timer = null
        }
    }
}
