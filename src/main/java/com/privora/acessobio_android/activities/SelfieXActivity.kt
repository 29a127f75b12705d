/*
 * Runs a selfie capture screen on top of CameraX frames and ML Kit face detection. processImage
 * computes the frame geometry for FaceTracker from the first frame. With smart frame on, it then
 * sends every third frame to the detector, and onFacesDetected checks eye landmarks against the
 * frame lines and eye-width limits, recolours the silhouette and can start an automatic-capture
 * countdown. Without smart frame, only a capture-button tap causes a frame to be converted.
 * takeSnapshot encodes the chosen bitmap as Base64 JPEG, and completeCapture then hands timings,
 * head angles and the image to errorReporter through submitSession. The flags sessionFinished,
 * snapTaken, manualTriggered, autoCaptureRunning and pendingCapture link the frame callbacks, the
 * button and the timers.
 */
package com.privora.acessobio_android.activities

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.privora.acessobio_android.AcessoBioColors
import com.privora.acessobio_android.BaseCameraActivity
import com.privora.acessobio_android.BitmapOrientation
import com.privora.acessobio_android.Base64Result
import com.privora.acessobio_android.FaceInferenceTimer
import com.privora.acessobio_android.FaceTracker
import com.privora.acessobio_android.FrameStrokeView
import com.privora.acessobio_android.Logger
import com.privora.acessobio_android.OverlayView
import com.privora.acessobio_android.PrepareException
import com.privora.acessobio_android.R
import com.privora.acessobio_android.ScreenParameters
import com.privora.acessobio_android.SelfieCountdownTimer
import com.privora.acessobio_android.SessionTimer
import com.privora.acessobio_android.fromBundle
import com.privora.acessobio_android.services.dto.ErrorBio
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark

import io.unico.logger.domain.entities.FaceBehavior
import io.unico.logger.domain.entities.SensorValue

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Uses cameraProviderFuture, previewView, bindCameraUseCases, errorReporter, cameraStarted and
 * isLargeScreen from BaseCameraActivity, and receives ImageProxy frames through the overridden
 * processImage.
 */
class SelfieXActivity : BaseCameraActivity() {

    /**
     * Filled from the intent extras by fromBundle. Throughout this class a colour of 0 means "not
     * set", and a default such as white or a resource colour is used instead.
     */
    var options = AcessoBioColors()
    /**
     * Holds the colour last applied to the silhouette. It is compared before redrawing, so the
     * overlay and status text change only on a switch between the success and error states.
     */
    var statusColor: Int? = null

    var overlay: OverlayView? = null
    var faceOverlay: FrameStrokeView? = null
    var blockingView: View? = null
    var statusText: TextView? = null
    var logoView: ImageView? = null
    var captureButton: ImageButton? = null
    var previewImage: ImageView? = null
    var buttonContainer: RelativeLayout? = null

    /**
     * True unless the "cameraType" extra is present and true. It is passed both to
     * bindCameraUseCases and to convertImage.
     */
    var frontCamera = true
    var overlayStyle: Int = 0
    var smartFrameEnabled: Boolean = true
    var autoCaptureEnabled: Boolean = true
    /**
     * Non-null while a countdown exists. onFacesDetected creates one only when this is null, so
     * repeated in-frame detections do not restart it.
     */
    var autoCaptureTimer: SelfieCountdownTimer? = null

    /**
     * Built once inside processImage's geometry block. onFacesDetected reads it only for frames
     * that processImage has already passed through that block.
     */
    lateinit var frameTracker: FaceTracker
    lateinit var detector: FaceDetector

    var cameraScreenScaleFactor: Float = .0f
    private var screenWidth = 0f
    private var screenHeight = 0f
    /**
     * Percentages of the camera frame. The side lines sit at 20% and 80% of the short side, and
     * the top line at 30% of the long side, with a frame 30% tall below it.
     */
    var verticalLinePercent: Float = 20f
    var frameHeightPercent: Float = 30f
    var topLinePercent: Float = 30f
    /**
     * Ratio of a 1280-based height to the frame's long side, floored at 1.
     */
    var rel = 1f
    /**
     * Set after the first frame, so later changes in frame size do not recompute the geometry.
     */
    var geometryReady = false

    /**
     * Seconds. It stays 0.0 when the extra is absent and is converted to milliseconds for
     * SessionTimer.
     */
    var sessionTimeout: Double = 0.0
    var timerSession: SessionTimer? = null

    var faceTimeout: Double = 0.0
    var timerFaceInference: FaceInferenceTimer? = null

    /**
     * Set by takeSnapshot in smart-frame mode. The next detection result that contains a face
     * either submits the snapshot or discards it.
     */
    var pendingCapture = false

    /**
     * Once true, processImage stops handling frames and showNoFaceStatus does nothing.
     */
    var sessionFinished = false
    var autoCaptureRunning = false
    var manualTriggered = false
    var frameCount = 0

    var lastFrame: ImageProxy? = null
    var enableLogo: Boolean = false

    /**
     * Most recent converted bitmap. takeSnapshot reads it and requires it to be non-null.
     */
    var firstImage: Bitmap? = null
    var capturedImage: Bitmap? = null
    /**
     * Base64 JPEG written by takeSnapshot. completeCapture force-unwraps it.
     */
    var firstImageEnc: String? = null

    /**
     * While true, in-frame detections neither recolour the overlay nor start a countdown. A
     * rejected pending capture resets it.
     */
    var snapTaken : Boolean = false

    /**
     * errorReporter is told about the finish first. finish() runs even if stopping the timers
     * throws.
     */
    override fun onBackPressed() {
        errorReporter.onFinish()
        try {
            stopTimers()
            finish()
        } catch (e: Exception) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selfie_x)

        // Bundle.getBoolean returns false for missing keys, so absent smart-frame or auto-capture
        // extras turn those features off despite the field defaults of true.
        intent.extras?.let { b ->
            autoCaptureEnabled = b.getBoolean("enableAutomaticCapture")
            smartFrameEnabled = b.getBoolean("enableSmartFrame")
            options = b.fromBundle()
            enableLogo = b.getBoolean("enableLogo")
            // The getSerializable checks only test whether a key exists. Absent keys keep the
            // defaults: 0.0 timeouts and the front camera.
            if (b.getSerializable("secondsTimeoutSession") != null) {
                sessionTimeout = b.getDouble("secondsTimeoutSession")
            }
            if (b.getSerializable("secondsTimeoutToFaceInference") != null) {
                faceTimeout = b.getDouble("secondsTimeoutToFaceInference")
            }
            if (b.getSerializable("cameraType") != null) {
                // A true cameraType selects the back camera.
                frontCamera = !b.getBoolean("cameraType")
            }
        }
        statusColor = Color.WHITE

        previewImage = findViewById(R.id.ivPreview)
        // Camera binding is asynchronous (see startCamera), so the views below are built while the
        // provider is still loading.
        startCamera()

        removeBlockingOverlay()
        overlayStyle = 1
        // Each view is removed and recreated rather than reused, so running this setup again does
        // not stack duplicate views.
        overlay?.let {
            (it.parent as ViewGroup).removeView(it)
            overlay = null
        }
        val backgroundColor = options.colorBackground
        // A background colour of 0 falls back to OverlayView's own default.
        overlay = if (backgroundColor != 0) {
            OverlayView(this, backgroundColor)
        } else {
            OverlayView(this)
        }
        overlay?.apply {
            setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null)
            val l = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            addContentView(this, l)
            statusText?.bringToFront()
        }

        val neutralColor = options.colorSilhouetteNeutral

        faceOverlay?.let {
            (it.parent as ViewGroup).removeView(it)
            faceOverlay = null
        }
        // overlay was assigned just above, so the force-unwrap holds here. The neutral silhouette
        // colour defaults to white.
        faceOverlay = FrameStrokeView(this, overlay!!, overlayStyle, if (neutralColor != 0) neutralColor else Color.WHITE)
        faceOverlay?.apply {
            setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null)
            val l = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            addContentView(this, l)
            statusText?.bringToFront()
        }

        statusText?.let {
            (it.parent as ViewGroup).removeView(it)
            statusText = null
        }
        statusText = TextView(this)
        val textView = statusText
        // Screen width minus 80 dp. Centring through x at the line below leaves 40 dp on each
        // side.
        val w = getScreenWidth() - dpToPx(80)
        val layoutParams = RelativeLayout.LayoutParams(w, dpToPx(40))
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        textView?.apply {
            this.layoutParams = layoutParams
            setPadding(0, dpToPx(6), 0, dpToPx(6))
            text = getString(R.string.status_error)
            val textColor = options.colorTextMessage
            setTextColor( if (textColor != 0) textColor else Color.WHITE)
            // For a 2000 px tall screen, y = (1000 + 25) / 2 = 512.5 px from the top. For a 1080
            // px width and w = 860, x = 540 - 430 = 110.
            y = (getScreenHeight() / 2f + 25) / 2f
            x = (getScreenWidth() / 2f - w / 2f)
            val sb = GradientDrawable()
            sb.shape = GradientDrawable.RECTANGLE
            val boxColor = options.colorBoxMessage
            // When colorBoxMessage is unset, the box uses the color_bg_status_message resource.
            sb.setColor(if (boxColor == 0) ResourcesCompat.getColor(resources, R.color.color_bg_status_message, null) else boxColor)
            sb.cornerRadius = 25f
            background = sb
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER
        }
        // The position comes from the x and y set above. The CENTER_VERTICAL rule belongs to
        // RelativeLayout params added to the content frame.
        addContentView(textView, layoutParams)
        textView?.bringToFront()

        // SmartFrame is disabled on Android 6.0 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            smartFrameEnabled = false
        }

        // Landmark mode ALL and classification mode ALL supply the eye, nose and mouth landmarks
        // and the eye-open and smiling probabilities that onFacesDetected force-unwraps. Faces
        // smaller than 15% of the image are ignored.
        if (smartFrameEnabled) {
            val detectorOptions = FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setMinFaceSize(0.15f)
                .enableTracking()
                .build()
            detector = FaceDetection.getClient(detectorOptions)
            // With both smart frame and auto capture on, no button is created, so capture happens
            // only through the countdown unless enableManualCapture runs later.
            if (!autoCaptureEnabled) {
                setupCaptureButton()
            }
        } else {
            // Without face checks nothing gates the button, so it is shown enabled at once.
            setupCaptureButton()
            captureButton?.apply {
                alpha = 1f
                isEnabled = true
                bringToFront()
            }
        }

        // Seconds become milliseconds, e.g. 40.0 becomes 40000.
        timerSession = SessionTimer(this, (1000.0 * sessionTimeout).toLong())
        timerSession?.start()
        // The face-inference timer only exists in smart-frame mode. enableManualCapture cancels
        // it.
        if (smartFrameEnabled) {
            timerFaceInference = FaceInferenceTimer(this, (1000.0 * faceTimeout).toLong())
            timerFaceInference?.start()
        }

        if (enableLogo) {
            logoView?.apply {
                (parent as ViewGroup).removeView(this)
                logoView = null
            }
            logoView = ImageView(this)
            logoView?.apply {
                val w = getScreenWidth() - dpToPx(100)
                val layoutParams = RelativeLayout.LayoutParams(
                    w,
                    dpToPx(40)
                )
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                this.layoutParams = layoutParams
                setPadding(0, dpToPx(6), 0, dpToPx(6))
                setImageDrawable(getDrawable(R.drawable.img_unico))
                // For a 2000 px screen: (1000 - 28) / 2 + (1000 - 28) = 486 + 972 = 1458 px, in
                // the lower part of the screen.
                y = ((getScreenHeight() / 2f) - 28) / 2f + ((getScreenHeight() / 2f) - 28)
                x = (getScreenWidth() / 2f - w / 2f)
            }
            logoView?.apply {
                bringToFront()
                // Inside apply, layoutParams refers to the ImageView's own params set above.
                addContentView(this, layoutParams)
                logoView?.bringToFront()
            }
        }
    }

    /**
     * Timers are started only in onCreate, so a stopped activity does not resume them.
     */
    override fun onStop() {
        super.onStop()
        stopTimers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The detector is created only when smart frame is on, hence the isInitialized check.
        if (::detector.isInitialized) detector.close()
    }

    /**
     * Runs from the provider-future listener, so get() returns without blocking. Any failure
     * finishes the screen and reports CAMERA_NOT_INITIALIZED.
     */
    private fun initCamera() {
        try {
            val provider = cameraProviderFuture.get()
            bindCameraUseCases(provider, frontCamera)
        } catch (e: Exception) {
            finish()
            errorReporter.onError(ErrorBio(PrepareException.CAMERA_NOT_INITIALIZED.code, "Could not initialize camera"))
        }
    }

    @androidx.annotation.OptIn(ExperimentalGetImage::class)

    override fun processImage(imageProxy: ImageProxy) {
        // The first frame's time is the base for every duration computed in submitSession.
        if (!firstFrame) {
            firstFrameTimestamp = System.currentTimeMillis()
            firstFrame = true
        }

        val w = imageProxy.width.toFloat()
        val h = imageProxy.height.toFloat()
        // Example for a 480x640 frame on a 1080 px wide screen: ratio 0.75, scaledWidth 1440,
        // cameraScreenScaleFactor 1440 / 640 = 2.25, preBioHeight 1706.7, rel 2.67. A 640x480
        // frame gives the same values, because ratio and longSide do not depend on orientation.
        if (!geometryReady) {
            screenWidth = getScreenWidth().toFloat()
            screenHeight = getScreenHeight().toFloat()
            val isVertical = w < h
            val ratio = if (isVertical) w / h else h / w
            val scaledWidth = screenWidth / ratio
            val preBioHeight = 1280f / ratio
            val longSide = if (isVertical) h else w
            cameraScreenScaleFactor = scaledWidth / longSide
            rel = preBioHeight / longSide
            rel = if (rel < 1f) 1f else rel
            if (cameraStarted) {
                Log.d("BaseActivity", "Aspect Ratio BIO: $rel")
            }

            // originalw and originalh are always the short and long sides, whatever the frame
            // orientation.
            val originalw: Float
            val originalh: Float
            if (isVertical) {
                originalw = w
                originalh = h
            } else {
                originalw = h
                originalh = w
            }

            // For 480x640: topLine 192 and frameHeight 192. The ScreenParameters arguments after
            // the scale are 96 and 384 (0.2 and 0.8 of 480), then 384 (bottom) and 192 (top).
            val topLine = topLinePercent / 100f * originalh
            val frameHeight = frameHeightPercent / 100f * originalh
            val block = verticalLinePercent / 100f

            geometryReady = true
            frameTracker = FaceTracker(
                ScreenParameters(screenWidth, screenHeight,
                    cameraScreenScaleFactor, block * originalw, block * 4f * originalw,
                    topLine + frameHeight, topLine),
                isLargeScreen())
        }
        // Finished sessions ignore further frames.
        if (sessionFinished) return
        if (smartFrameEnabled) {
            // Face detection runs on every third frame only
            frameCount++
            if (frameCount % 3 == 0) {
                // Resetting keeps the counter small. Frames 3, 6, 9 and so on are analysed.
                // Skipped frames are closed at once so CameraX can deliver the next one.
                frameCount = 0
                processFrame(imageProxy)
            } else {
                imageProxy.close()
            }
        } else {
            // In manual mode a tap only sets manualTriggered. The next frame is converted and
            // takeSnapshot completes the capture directly.
            if (manualTriggered) {
                manualTriggered = false
                // Requires the ExperimentalGetImage opt-in declared on this method.
                firstImage = BitmapOrientation.convertImage(imageProxy.image!!, frontCamera, this)
                takeSnapshot()
            }
            imageProxy.close()
        }
    }

    @androidx.annotation.OptIn(ExperimentalGetImage::class)
    fun processFrame(imageProxy: ImageProxy) {
        // Only frames with an underlying media image are converted and sent to the detector.
        val mediaImage = imageProxy.image
        mediaImage?.let {
            // While a countdown runs or a tap is pending, every analysed frame replaces
            // firstImage, so a snapshot always uses the latest frame.
            if (autoCaptureRunning || manualTriggered) {
                lastFrame?.let { lastFrame = null }
                lastFrame = imageProxy
                firstImage?.let { firstImage = null }
                firstImage = BitmapOrientation.convertImage(it, frontCamera, this)
                // A tap in smart-frame mode snapshots this frame and sets pendingCapture. The
                // detection result for this same frame then accepts or rejects it.
                if (manualTriggered) {
                    manualTriggered = false
                    takeSnapshot()
                }
            }
            // Passing the rotation makes ML Kit report landmark coordinates in upright image
            // space.
            val img = InputImage.fromMediaImage(it, imageProxy.imageInfo.rotationDegrees)
            // The frame stays open until detection finishes. The success path closes it first
            // thing in onFacesDetected, and the failure path closes it itself.
            detector.process(img)
                .addOnSuccessListener { faces -> onFacesDetected(imageProxy, faces) }
                .addOnFailureListener { e ->
                    imageProxy.close()
                    Log.d("BaseActivity", e.message)
                }
        }
    }

    private fun onFacesDetected(image: ImageProxy, faces: List<Face>) {
        // All needed data is already in the Face objects, so the frame buffer is released first.
        image.close()
        // An empty result leaves pendingCapture set, so the next frame with a face decides the
        // pending snapshot.
        if (faces.isEmpty()) {
            showNoFaceStatus()
            return
        }
        faces.forEach { face ->
            val left = face.leftEyeOpenProbability!!
            val right = face.rightEyeOpenProbability!!
            // A frame counts as eyes closed only when both probabilities are below 0.7, e.g. 0.5
            // and 0.6 counts but 0.5 and 0.8 does not.
            if (left < 0.7 && right < 0.7) eyesClosedCount++
            pitchValues.add(SensorValue(face.headEulerAngleX.toDouble(), System.currentTimeMillis()))
            rollValues.add(SensorValue(face.headEulerAngleZ.toDouble(), System.currentTimeMillis()))
            yawValues.add(SensorValue(face.headEulerAngleY.toDouble(), System.currentTimeMillis()))

            val parameters = frameTracker.screenParams
            val width = parameters.screenWidth
            // Limits scale with screen width: at 1080 px the eye distance must lie between 194.4
            // and 356.4.
            frameTracker.minEyeWidth = width * 0.18f
            frameTracker.maxEyeWidth = width * 0.33f
            val leftEye = face.getLandmark(FaceLandmark.LEFT_EYE)
            val rightEye = face.getLandmark(FaceLandmark.RIGHT_EYE)
            val nose = face.getLandmark(FaceLandmark.NOSE_BASE)
            val mouth = face.getLandmark(FaceLandmark.MOUTH_BOTTOM)
            val leftEyePos = leftEye!!.position
            val rightEyePos = rightEye!!.position
            frameTracker.leftEyePosition = leftEyePos
            frameTracker.rightEyePosition = rightEyePos
            val mouthPos = mouth!!.position
            val nosePos = nose!!.position
            frameTracker.nosePosition = nosePos
            val smilingProb = face.smilingProbability!!
            val lOpen = face.leftEyeOpenProbability!!
            frameTracker.leftEyeOpenProb = lOpen
            val rOpen = face.rightEyeOpenProbability!!
            frameTracker.eyeOpenHistory.add(frameTracker.leftEyeOpenProb)
            // Eye positions are mirrored and scaled. Example with width 1080, res 2.25, right eye
            // x 200 and left eye x 280, both at y 250: leftEdge = (1080 - 450) / 2.25 = 280,
            // rightEdge = (1080 - 630) / 2.25 = 200, and eyeWidth = 80 × 2.25 = 180, which is
            // below 194.4, so the face is rejected.
            val rx = rightEyePos.x
            val res = parameters.aspectRatioRelative
            val ry = rightEyePos.y * res
            val lx = width - leftEyePos.x * res
            val ly = leftEyePos.y * res
            frameTracker.leftEyePosition = null
            frameTracker.rightEyePosition = null
            frameTracker.faceInside = true
            val leftEdge = (width - rx * res) / res
            val rightEdge = lx / res
            val topEdge = ry / res
            val bottomEdge = ly / res
            val eyeWidth = abs(rightEdge - leftEdge) * parameters.aspectRatioRelative

            // Both eye edges must lie between posVerticalLineLeft and posVerticalLineRight, the
            // smaller against the left line and the larger against the right. The size and tilt
            // checks below only run while faceInside is still true.
            if (min(leftEdge, rightEdge) < parameters.posVerticalLineLeft || max(leftEdge, rightEdge) > parameters.posVerticalLineRight) {
                frameTracker.faceInside = false
            } else if (topEdge < parameters.posHorizontalLineTop + frameTracker.topMargin) {
                frameTracker.faceInside = false
            } else if (frameTracker.useReference) {
                val ref = frameTracker.referenceValue.toDouble()
                if (topEdge - ref * 0.2 > ref) frameTracker.faceInside = false
            } else {
                if (topEdge > frameTracker.referenceValue) frameTracker.faceInside = false
            }
            // The scaled eye distance must lie within the limits set above.
            if (frameTracker.faceInside && eyeWidth < frameTracker.minEyeWidth)
                frameTracker.faceInside = false
            else if (frameTracker.faceInside && eyeWidth > frameTracker.maxEyeWidth)
                frameTracker.faceInside = false
            // The eyes' y values must differ by at most 30, e.g. 250 and 285 reject the face as
            // tilted.
            if (frameTracker.faceInside && (abs(bottomEdge - topEdge) > 30f || abs(topEdge - bottomEdge) > 30f))
                frameTracker.faceInside = false

            // A pending snapshot is decided by this frame. If it fails, snapTaken is cleared, the
            // preview is hidden and the white overlay is removed, so the user can capture again.
            if (pendingCapture) {
                if (frameTracker.faceInside) {
                    pendingCapture = false
                    completeCapture()
                    // return@forEach only leaves this face; any remaining faces in the list are
                    // still evaluated, but the capture is submitted once.
                    return@forEach
                } else {
                    pendingCapture = false
                    snapTaken = false
                    previewImage?.visibility = View.INVISIBLE
                    removeBlockingOverlay()
                    showNoFaceStatus()
                    return@forEach
                }
            }

            if (frameTracker.faceInside) {
                // Recorded only for the first in-frame face. It is the end point of framesTime in
                // submitSession.
                if (!faceDetected) {
                    faceDetectedTimestamp = System.currentTimeMillis()
                    faceDetected = true
                }
                // After a snapshot, or once the session ends, in-frame results no longer change
                // the UI.
                if (!sessionFinished && !snapTaken) {
                    val successColor = options.colorSilhouetteSuccess
                    val success = if (successColor != 0) successColor else ResourcesCompat.getColor(resources, R.color.colorGreenMaskBorder, null)
                    if (statusColor != success) {
                        statusColor = success
                        faceOverlay?.apply {
                            cutoutView = this@SelfieXActivity.overlay
                            shape = overlayStyle
                            color = success
                            invalidate()
                        }
                        statusText?.text = getString(R.string.status_success)
                    }
                    // autoCaptureRunning makes processFrame convert each analysed frame while the
                    // countdown runs.
                    if (!autoCaptureRunning) {
                        captureButton?.apply {
                            alpha = 1f
                            isEnabled = true
                        }
                        if (autoCaptureEnabled && autoCaptureTimer == null) {
                            autoCaptureRunning = true
                            autoCaptureTimer = SelfieCountdownTimer(this@SelfieXActivity)
                            autoCaptureTimer?.start()
                        }
                    }
                }
            } else {
                // Leaving the frame cancels any running countdown through showNoFaceStatus.
                showNoFaceStatus()
            }
        }
    }

    /**
     * Each timer is cancelled and nulled, so repeated calls, as from onStop after completeCapture,
     * do nothing more.
     */
    fun stopTimers() {
        stopAutoCapture()
        timerSession?.apply {
            cancel()
            timerSession = null
        }
        timerFaceInference?.apply {
            cancel()
            timerFaceInference = null
        }
    }

    fun stopAutoCapture() {
        // Clearing the flag stops per-frame conversion in processFrame. Nulling the timer lets the
        // next in-frame detection start a fresh countdown.
        autoCaptureRunning = false
        autoCaptureTimer?.apply {
            cancel()
            autoCaptureTimer = null
        }
    }

    fun showNoFaceStatus() {
        // Once the session has ended, the screen keeps its last state.
        if (sessionFinished) return
        stopAutoCapture()
        val errorColor = options.colorSilhouetteError
        val error = if (errorColor != 0) errorColor else Color.WHITE
        if (statusColor != error) {
            statusColor = error
            faceOverlay?.apply {
                cutoutView = this@SelfieXActivity.overlay
                shape = overlayStyle
                color = error
                invalidate()
            }
            statusText?.text = getString(R.string.status_error)
        }
        captureButton?.apply {
            // The button is dimmed only in smart-frame mode. In manual mode it stays usable with
            // no face.
            if (smartFrameEnabled) {
                alpha = 0.7f
                isEnabled = false
            }
        }
    }

    /**
     * Timestamps in milliseconds. submitSession derives the reported durations from them.
     */
    var firstFrame = false
    var firstFrameTimestamp: Long = 0
    var faceDetectedTimestamp: Long = 0
    var contextSelfieTimestamp: Long = 0
    var faceDetected: Boolean = false
    var cameraStartTimeIntent: Long = 0

    /**
     * Accumulated over every analysed face and frame of the session.
     */
    var eyesClosedCount = 0
    var pitchValues = ArrayList<SensorValue>()
    var rollValues = ArrayList<SensorValue>()
    var yawValues = ArrayList<SensorValue>()

    fun startCamera() {
        // Start of the cameraStartTime interval reported in submitSession.
        cameraStartTimeIntent = System.currentTimeMillis()
        previewView = findViewById(R.id.previewView)
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // initCamera runs on the main thread once the provider future completes.
        cameraProviderFuture.addListener(
            {
                initCamera()
            },
            ContextCompat.getMainExecutor(this)
        )
    }

    fun completeCapture() {
        // End point of correctTime in submitSession.
        contextSelfieTimestamp = System.currentTimeMillis()
        try {
            stopTimers()
            // sessionFinished is set before submitting, so frames still arriving are ignored. Any
            // exception, including a null firstImageEnc, is reported as ERROR_DONE_PROCESS.
            sessionFinished = true
            submitSession(firstImageEnc!!)
        } catch (ex: Exception) {
            errorReporter.onError(ErrorBio(PrepareException.ERROR_DONE_PROCESS.code, "Erro ao finalizar processo"))
        }
    }

    /**
     * Removes any earlier button and container first, so calls from onCreate and from
     * enableManualCapture do not stack buttons.
     */
    fun setupCaptureButton() {
        captureButton?.apply {
            (parent as ViewGroup).removeView(this)
            captureButton = null
        }
        buttonContainer?.apply {
            (parent as ViewGroup).removeView(this)
            buttonContainer = null
        }
        val w = RelativeLayout.LayoutParams.MATCH_PARENT
        val h = RelativeLayout.LayoutParams.MATCH_PARENT
        val l = RelativeLayout.LayoutParams(w, h)
        buttonContainer = RelativeLayout(this)

        val bl = RelativeLayout.LayoutParams(dpToPx(60), dpToPx(60))
        bl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        bl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        // 40 raw pixels, unlike the 60 dp button size.
        bl.bottomMargin = 40
        captureButton = ImageButton(this).apply {
            background = ContextCompat.getDrawable(this@SelfieXActivity, R.drawable.cam_circle_selector)
            // Both branches tint through DrawableCompat when a colour is set. From Lollipop on,
            // the untinted drawables are loaded with the app theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val buttonColor = options.colorBackgroundTakePictureButton
                if (buttonColor != 0) {
                    val backgroundDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.circle_white)
                    val wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(backgroundDrawable!!)
                    androidx.core.graphics.drawable.DrawableCompat.setTint(wrapped, buttonColor)
                    background = wrapped
                } else {
                    background = resources.getDrawable(R.drawable.circle_white, applicationContext.theme)
                }
                val iconColor = options.colorIconTakePictureButton
                if (iconColor != 0) {
                    val iconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.cam_action_stillshot)
                    val wrappedIcon = androidx.core.graphics.drawable.DrawableCompat.wrap(iconDrawable!!)
                    androidx.core.graphics.drawable.DrawableCompat.setTint(wrappedIcon, iconColor)
                    setImageDrawable(wrappedIcon)
                } else {
                    setImageDrawable(resources.getDrawable(R.drawable.cam_action_stillshot, applicationContext.theme))
                }
            } else {
                val buttonColor = options.colorBackgroundTakePictureButton
                if (buttonColor != 0) {
                    val backgroundDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.circle_white)
                    val wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(backgroundDrawable!!)
                    androidx.core.graphics.drawable.DrawableCompat.setTint(wrapped, buttonColor)
                    background = wrapped
                } else {
                    background = resources.getDrawable(R.drawable.circle_white)
                }
                val iconColor = options.colorIconTakePictureButton
                if (iconColor != 0) {
                    val iconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.cam_action_stillshot)
                    val wrappedIcon = androidx.core.graphics.drawable.DrawableCompat.wrap(iconDrawable!!)
                    androidx.core.graphics.drawable.DrawableCompat.setTint(wrappedIcon, iconColor)
                    setImageDrawable(wrappedIcon)
                } else {
                    setImageDrawable(resources.getDrawable(R.drawable.cam_action_stillshot))
                }
            }
            setPadding(15, 15, 15, 15)
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = bl
            // The tap only sets a flag. The frame handler takes the snapshot, while the white
            // overlay shows at once that a capture is in progress.
            setOnClickListener {
                manualTriggered = true
                showBlockingOverlay()
            }
        }
        buttonContainer?.addView(captureButton)
        addContentView(buttonContainer, l)
    }

    fun showBlockingOverlay() {
        // A second tap before a frame picks the request up replaces the overlay, not stacks one.
        removeBlockingOverlay()
        blockingView = View(this)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        blockingView?.layoutParams = params
        // White at 80% opacity over the whole screen.
        blockingView?.setBackgroundColor(Color.WHITE)
        blockingView?.alpha = 0.8f
        addContentView(blockingView, params)
    }

    fun removeBlockingOverlay() {
        blockingView?.apply {
            (parent as ViewGroup).removeView(this)
            blockingView = null
        }
    }

    /**
     * Requires firstImage to be set. Marking snapTaken freezes the success UI until the capture is
     * submitted or rejected.
     */
    fun takeSnapshot() {
        capturedImage = firstImage
        val src = capturedImage!!
        firstImageEnc = BitmapOrientation.encodeJpegBase64(src)
        snapTaken = true
        val previewBitmap = Bitmap.createBitmap(src, 0, 0, src.width, src.height, Matrix().apply {
            postScale(1f, 1f, src.width / 2f, src.height / 2f)
        }, true)
        previewImage?.apply {
            setImageBitmap(previewBitmap)
            visibility = View.VISIBLE
        }
        // Smart-frame mode waits for the next detection to confirm the face. Manual mode submits
        // at once.
        if (smartFrameEnabled) {
            pendingCapture = true
        } else {
            completeCapture()
        }
    }

    companion object {
        @JvmStatic
        fun dpToPx ( dp: Int): Int {
            // Uses the system density and truncates, e.g. density 2.75 gives 40 dp = 110 px.
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }
        @JvmStatic
        fun enableManualCapture(activity: SelfieXActivity) {
            // Switches a running session to manual mode. The face-inference timer is cancelled,
            // smart frame is turned off so processImage takes the manual path, the button is shown
            // enabled and errorReporter gets onCancel. The detector stays open until onDestroy.
            activity.apply {
                timerFaceInference?.apply {
                    cancel()
                    timerFaceInference = null
                }
                smartFrameEnabled = false
                setupCaptureButton()
                captureButton?.apply {
                    alpha = 1f
                    isEnabled = true
                    bringToFront()
                }
                removeBlockingOverlay()
                errorReporter.onCancel()
            }
        }
    }

    fun submitSession(b64: String) {
        // Example: intent at 1000, first frame at 1800, face at 2500 and capture at 5000 give
        // correctTime 3200, cameraStartTime 800 and framesTime 700.
        this.finish()
        val correctTime = contextSelfieTimestamp - firstFrameTimestamp
        val cameraStartTime = firstFrameTimestamp - cameraStartTimeIntent
        val framesTime = faceDetectedTimestamp - firstFrameTimestamp
        val faceBehavior = FaceBehavior(eyesClosedCount, pitchValues, rollValues, yawValues)
        // When logContext or captureWorker is null, the safe calls skip logging and the result is
        // still reported.
        Logger.logContext?.captureWorker?.setFaceBehavior(faceBehavior)
        Logger.logContext?.captureWorker?.setTimers(correctTime, cameraStartTime, framesTime)
        errorReporter.onResult(Base64Result(b64))
    }

    /***
     * Obtém as dimensões de altura da tela do device
     * @return Dimensão em pixels
     */
    fun getScreenHeight(): Int {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /***
     * Obtém as dimensões de largura da tela do device
     * @return Dimensão em pixels
     */
    fun getScreenWidth(): Int {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }
}
