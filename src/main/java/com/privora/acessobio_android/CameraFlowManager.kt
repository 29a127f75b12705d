/*
 * Runs one selfie or document capture for the host app and reports its outcome. The host prepares
 * through startWithToken or startWithConfig, which store a token or data source in the shared
 * companion for launchFlow to read. requestSelfie and openDocument record the start time.
 * openDocument and startCameraFlow launch a capture screen after prerequisite checks, with options
 * taken from the public fields. Screens and the liveness activity answer through the callback
 * interfaces this class implements, and each outcome ends in finishLogging, which sends the
 * session log and returns its uuid. On success the image and that uuid go into an HS256 token
 * signed with auth and handed to the host callback.
 */
package com.privora.acessobio_android

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.privora.acessobio_android.activities.SelfieXActivity
import com.privora.acessobio_android.document.DocumentXActivity
import com.privora.acessobio_android.facetec.FaceTecActivity
import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource
import com.privora.acessobio_android.onboarding.types.OriginType
import com.privora.acessobio_android.prepare.PrepareCameraResponse
import com.privora.acessobio_android.prepare.data.PrepareCameraServiceResponse
import com.privora.acessobio_android.services.dto.ErrorBio
import com.privora.acessobio_android.services.dto.ResultCamera
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.MACSigner

import io.unico.logger.domain.entities.AccelerometerDeviceBehavior
import io.unico.logger.domain.entities.ErrorSDK
import io.unico.unicosdkbase.network.domain.GeneratorServiceDefault

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CameraFlowManager(
    val context: Context,
    val acessoBioListener: AcessoBioListener,
    val cameraStarter: CameraStarter2,
    val colorsCallback: ColorsCallback,
    val decrypt: StringMapper,
    val setLogUseCase: SetLogUseCase,
    val mapRepository: MapRepository,
    val stringListSaver: StringListSaver,
    val securityLogger: BooleanUseCase,
    val dataSender: DataSender,
    val logSinkHolder: PrepareRepositoryHolder,
    val loggerDependencies: LoggerDependencies
) : LifecycleOwner, ErrorCallback, ICameraType, BioScreenCallback, AskPermission.PermissionCallback, UnicoCheck,
    ErrorReportingCallback {

    /**
     * Set by requestSelfie; onResult and onError(ErrorBio) unwrap it with !!, so a selfie must
     * have been requested before those outcomes arrive.
     */
    var callbackSelfie: iAcessoBioSelfie? = null
    /**
     * Set by openDocument and unwrapped with !! when the document token is built or fails.
     */
    var callbackDocument: iAcessoBioDocument? = null
    /**
     * Created in openDocument; its class is the activity launched, and onSuccess finishes this
     * same instance.
     */
    var documentXActivity: DocumentXActivity? = null
    /**
     * Created in the default branch of startCameraFlow to supply the activity class for the
     * intent.
     */
    var selfieXActivity: SelfieXActivity? = null
    /**
     * HMAC secret for buildToken and the auth claim in every payload; launchFlow, buildToken and
     * buildJwtPayload unwrap it, so it must be set before them.
     */
    var auth: String? = null
    /**
     * Passed to FaceTecActivity as the sessionToken extra on the liveness path.
     */
    var token: String? = null
    var cameraCallback: CameraPreparer? = null
    /**
     * Milliseconds set by requestSelfie and openDocument; buildJwtPayload subtracts it to log the
     * total time.
     */
    var timeStart: Long = 0
    /**
     * Logged as the release in init and sent to the selfie screen as versionRelease.
     */
    var version: String = "4.2.9"
    /**
     * Session limit handed to each capture path: Timers2 on the back camera, and the selfie and
     * document intents.
     */
    var secondsTimeoutSession: Double = 40.0
    /**
     * requestSelfie logs CAMERA_SMART only when this and enableSmartFrame are both true; otherwise
     * it logs CAMERA_NORMAL.
     */
    var enableAutomaticCapture: Boolean = true
    var enableSmartFrame: Boolean = true
    var showLogo: Boolean = false
    /**
     * Routes startCameraFlow to FaceTecActivity unless startCameraBack is true, which is checked
     * first.
     */
    var enableLivenessApi: Boolean = false

    /** If false, starts front camera */
    var startCameraBack: Boolean = false
    var installSdkPackage: Boolean = false

    /**
     * Moved to ON_START in init, so observers of this owner see it started from construction on.
     */
    val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Read when a screen or CameraSetup is built, so colours must be set before that launch.
     */
    var colorBio: AcessoBioColors = AcessoBioColors()

    /** A prepare request that could not be sent reaches the prepare callback as its failure text. */
    override val errorHandler = ErrorHandler { message -> cameraCallback?.onResult(message) }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Shared by every instance. launchFlow uses unicoDataSource whenever it is set, so a data
     * source stored by an earlier startWithConfig takes precedence over a later token.
     */
    companion object {
        var unicoToken: String = ""
        var unicoDataSource: AcessoBioConfigDataSource? = null
    }

    /**
     * Each manager logs the platform and its version once when built, before any flow runs.
     */
    init {
        val platformEntry = LogEvent(LogKey.PLATFORM, OriginType.ANDROID.name)
        setLogUseCase.convert(platformEntry)

        val versionEntry = LogEvent(LogKey.RELEASE, version)
        setLogUseCase.convert(versionEntry)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    /**
     * The exception argument is ignored; any JSON failure reaches the host as JSON_INVALID through
     * the selfie error callback.
     */
    private fun onLoadJsonError(unused: PrepareException) {
        onError(ErrorBio(PrepareException.JSON_INVALID.code, "Unable to parse json file"))
    }

    /**
     * A null callback reports ACESSO_BIO_SELFIE_IMPLEMENTED to the listener and returns before the
     * device checks run; otherwise the result is that of hasCameraPrerequisites, which reports its
     * own failures.
     */
    fun isReady(callback: iAcessoBioSelfie?): Boolean {
        var flag = true
        if (callback == null) {
            val errorBio = ErrorBio(PrepareException.ACESSO_BIO_SELFIE_IMPLEMENTED.code, "Could not find implementation interface callback iAcessoBioSelfie")
            reportError(errorBio)
            flag = false
        }
        if (!flag) {
            return false
        }

        return if (this.hasCameraPrerequisites()) {
            true
        } else false
    }

    /**
     * Logs the switch, tells the listener, marks the capture type normal, then closes the log with
     * this event.
     */
    override fun onSystemChangedTypeCameraTimeoutFaceInference() {
        securityLogger.get()
        setLogUseCase.convert(LogEvent(LogKey.CAMERA_CHANGE_NORMAL, true))

        acessoBioListener.onSystemChangedTypeCameraTimeoutFaceInference()
        Logger.logContext?.captureWorker?.setCaptureType("normal")
        finishLogging(CameraEvent.ON_SYSTEM_CHANGED_TYPE_CAMERA_TIME_OUT_FACE_INFERENCE, null)
    }

    /**
     * Checks run in order and stop at the first failure. A null context (73001) and a denied
     * CAMERA permission (73002) are reported here; the emulator (73006) and API (73003) checks
     * report their own failure.
     */
    fun hasCameraPrerequisites(): Boolean {
        var flag: Boolean
        flag = true
        if (context != null) {
            flag = true
        } else {
            val ctxNullError = ErrorBio(PrepareException.CONTEXT_NOT_FOUND.code, "Context invalid")
            reportError(ctxNullError)
            flag = false
        }

        // Both DeviceChecks calls must return true to go on; a false from either ends the checks
        // without a report here.
        if (flag && DeviceChecks.isEmulator(this) && DeviceChecks.checkMinimumApi(this)) {
            flag = true
        } else {
            flag = false
        }

        if (flag) {
            flag = true
            // Only PERMISSION_GRANTED passes; any other value reports CAMERA_PERMISSION and
            // returns false.
            val cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                val camError = ErrorBio(PrepareException.CAMERA_PERMISSION.code, "Did not grant permission to open camera")
                reportError(camError)
                flag = false
            }

            if (!flag) {
                return false
            }
        } else {
            return false
        }

        return true
    }

    /**
     * Chooses the path in this order: startCameraBack, then enableLivenessApi, then the default
     * selfie screen, each launched only when isReady passes. For example startCameraBack false,
     * enableLivenessApi false and enableSmartFrame true log behaviour smart and camera type selfie
     * and start SelfieXActivity.
     */
    fun startCameraFlow() {
        // Liveness outranks smart frame for the logged behaviour, even on the back camera path.
        val logBehavior: String = if (this.enableLivenessApi) {
            "smartlive"
        } else if (this.enableSmartFrame) {
            "smart"
        } else {
            "normal"
        }

        val cameraType: String = if (this.startCameraBack) {
            "back"
        } else {
            "selfie"
        }

        if (this.startCameraBack) {
            setLogUseCase.convert(LogEvent(LogKey.CAMERA_BACK, true))
            if (this.isReady(callbackSelfie)) {
                val cameraLayoutConfig = LayoutConfig(this.showLogo)
                val timeouts = Timers2(this.secondsTimeoutSession)
                val captureConfig = CaptureOptions(
                    this.enableAutomaticCapture, this.enableSmartFrame
                )

                val cameraSetup = CameraSetup(
                    context = context,
                    layoutConfig = cameraLayoutConfig,
                    timers = timeouts,
                    captureType = captureConfig,
                    custom = colorBio,
                    cameraResultCallback = BioEventForwarder(this)
                )

                // The back camera path passes the whole setup to dataSender instead of starting an
                // activity here, with BioEventForwarder(this) as its result callback.
                dataSender.convert(cameraSetup)
            }
        } else if (this.enableLivenessApi) {
            setLogUseCase.convert(LogEvent(LogKey.CAMERA_LIVENESS, true))

            if (this.isReady(callbackSelfie)) {
                try {
                    // Static field set before the activity starts, so the liveness screen holds
                    // this manager.
                    FaceTecActivity.unicoCheck = this
                    val livenessIntent = Intent(context, FaceTecActivity::class.java)
                    livenessIntent.putExtra("sessionToken", token)
                    context.startActivity(livenessIntent)
                } catch (e: Exception) {
                    throw SdkException("Unable to initialize liveness")
                }
            }
        } else {
            if (isReady(callbackSelfie)) {
                selfieXActivity = SelfieXActivity()
                // Static reporter shared by the camera screens; set before the screen starts.
                BaseCameraActivity.errorReporter = this
                val intent = Intent(context, selfieXActivity!!.javaClass)
                intent.putExtra("enableAutomaticCapture", enableAutomaticCapture)
                intent.putExtra("enableSmartFrame", enableSmartFrame)
                intent.putExtra("colorBackground", colorBio.colorBackground)
                intent.putExtra("colorSilhoutteSuccess", colorBio.colorSilhouetteSuccess)
                intent.putExtra("colorSilhoutteError", colorBio.colorSilhouetteError)
                intent.putExtra("colorSilhouetteNeutral", colorBio.colorSilhouetteNeutral)
                intent.putExtra("colorBoxMessage", colorBio.colorBoxMessage)
                intent.putExtra("colorTextMessage", colorBio.colorTextMessage)
                intent.putExtra("colorBackgroundTakePictureButton", colorBio.colorBackgroundTakePictureButton)
                intent.putExtra("colorIconTakePictureButton", colorBio.colorIconTakePictureButton)
                intent.putExtra("versionRelease", version)
                intent.putExtra("secondsTimeoutSession", secondsTimeoutSession)
                intent.putExtra("secondsTimeoutToFaceInference", 13.0)
                intent.putExtra("enableValhalla", true)
                intent.putExtra("enableLogo", showLogo)
                context.startActivity(intent)
            }
        }

        // Sensors and the capture worker are set up after every branch, including when isReady
        // failed and no screen opened.
        val logger: LogContext? = Logger.logContext
        logger?.accelerometerSensorsUseCase?.convert(com.privora.acessobio_android.Sensor(Sensor.TYPE_ACCELEROMETER))
        logger?.rotationSensorsUseCase?.convert(com.privora.acessobio_android.Sensor(Sensor.TYPE_ROTATION_VECTOR))
        logger?.captureWorker?.run { enable(); setCaptureType(logBehavior); setCameraType(cameraType) }
    }

    /**
     * The location permission activity returned, granted or not: the geolocation is logged in the
     * background (SaveGeolocationLogJob; with no known location nothing is logged) and the camera
     * flow starts.
     */
    fun onLocationPermissionResult() {
        // The job is not awaited and runCatching drops any failure it raises, so the camera flow
        // below starts at once either way.
        Logger.logContext?.let { GlobalScope.launch(Dispatchers.IO) { runCatching { SaveGeolocationLogJob(it)() } } }
        startCameraFlow()
    }

    /**
     * Opens no camera itself: it records the callback and start time, logs the capture mode, and
     * starts AskPermission. For example automatic capture true and smart frame false log
     * CAMERA_NORMAL.
     */
    fun requestSelfie(callback: iAcessoBioSelfie?) {
        this.callbackSelfie = callback
        this.timeStart = System.currentTimeMillis()

        if (this.enableAutomaticCapture && this.enableSmartFrame) {
            this.setLogUseCase.convert(LogEvent(LogKey.CAMERA_SMART, true))
        } else {
            this.setLogUseCase.convert(LogEvent(LogKey.CAMERA_NORMAL, true))
        }

        AskPermission()
        // The callback is a static field, so it is set before the activity starts and holds only
        // the latest manager.
        AskPermission.callback = this
        val intent = Intent(context, AskPermission::class.java)
        context.startActivity(intent)
    }

    /**
     * The token is built twice. The first build, with an empty log id, only measures the byte size
     * for getJWTInfo. The second embeds the uuid from finishLogging, so logging must finish first.
     * callbackDocument and documentXActivity must already be set by openDocument. A token that
     * cannot be signed goes to onErrorDocument.
     */
    override fun onSuccess(base64Result: Base64Result) {
        securityLogger.get()

        // Returning onDocumentTokenFailed() ends onSuccess here; the log then closes as
        // ON_ERROR_DOCUMENT rather than as a success.
        val sizingToken = buildToken(base64Result, "") ?: return onDocumentTokenFailed()
        val tokenSize = sizingToken.toByteArray().size
        Logger.logContext?.captureWorker?.setJwtInfo(tokenSize)

        // Log data
        val logUuid = finishLogging(CameraEvent.ON_SUCCESS_DOCUMENT, null)

        // A failure here comes after the success event was already logged, so the log closes a
        // second time as ON_ERROR_DOCUMENT.
        val documentToken = buildToken(base64Result, logUuid) ?: return onDocumentTokenFailed()
        val resultDoc = ResultCamera(base64Result.getBase64(), documentToken)

        callbackDocument!!.onSuccessDocument(resultDoc)
        // The screen closes only after the host callback returns.
        documentXActivity!!.finish()
    }

    /**
     * The host hears of the failure before the log closes, the same order as the other error
     * paths.
     */
    private fun onDocumentTokenFailed() {
        callbackDocument!!.onErrorDocument(PrepareException.JWT.getMessage())
        finishLogging(CameraEvent.ON_ERROR_DOCUMENT, ErrorBio(PrepareException.JWT.code, PrepareException.JWT.getMessage()))
    }

    /**
     * Listener end flux with content error
     * @param errorBio Erros
     */
    fun reportError(errorBio: ErrorBio) {
        // Goes to the general listener rather than a selfie or document callback; isReady,
        // hasCameraPrerequisites, openDocument and onCallback use it. The listener is told before
        // the log closes.
        securityLogger.get()

        acessoBioListener.onErrorAcessoBio(errorBio)
        // Log data
        finishLogging(CameraEvent.ON_ERROR_ACESSO_BIO, errorBio)
    }

    /**
     * Also reached from onFinish and from liveness codes 40, 41, 42 and 70.
     */
    override fun onUserClosedCameraManually() {
        securityLogger.get()

        acessoBioListener.onUserClosedCameraManually()
        // -- Log data
        finishLogging(CameraEvent.ON_USER_CLOSED_CAMERA_MANUALLY, null)
    }


    /**
     * The token goes to the shared companion field so launchFlow can load host info with it; the
     * initializer gets this manager as its error callback and a PrepareCameraResponse bound to it.
     */
    @Deprecated("Use startWithConfig")
    fun startWithToken(prepareToken: String, cameraCallback: CameraPreparer, installSdkPackage: Boolean) {
        Companion.unicoToken = prepareToken
        this.cameraCallback = cameraCallback
        this.installSdkPackage = installSdkPackage
        AcessoBioInitializer(
            prepareToken,
            null,
            this.context,
            HostInfoJsonReader(this),
            PrepareCameraResponse(this),
            this.decrypt,
            GeneratorServiceDefault(),
            this
        )
    }

    /**
     * Same as startWithToken but with an empty token and the data source, which launchFlow then
     * prefers.
     */
    fun startWithConfig(dataSource: AcessoBioConfigDataSource, cameraCallback: CameraPreparer, installSdkPackage: Boolean) {
        Companion.unicoDataSource = dataSource
        this.cameraCallback = cameraCallback
        this.installSdkPackage = installSdkPackage
        AcessoBioInitializer(
            "",
            dataSource,
            this.context,
            HostInfoJsonReader(this),
            PrepareCameraResponse(this),
            this.decrypt,
            GeneratorServiceDefault(),
            this
        )
    }

    /**
     * Host info comes from the shared data source when set, otherwise from the JSON read with
     * unicoToken, whose read failure reaches onLoadJsonError.
     */
    fun launchFlow(callback: CameraPreparer, response: PrepareCameraServiceResponse) {
        val hostInfo = unicoDataSource?.let {
            HostInfo(it.hostInfo, it.hostKey)
        } ?: HostInfoJsonReader(ErrorCallback(::onLoadJsonError)).loadHostInfo(
            context, unicoToken
        )

        // With no host info the camera is never started and JSON_INVALID reaches the selfie
        // callback.
        if (hostInfo != null) {
            cameraStarter.start(
                this.context, response, auth!!, hostInfo,
                object: PrepareCameraCallbackImpl(this@CameraFlowManager, callback) {
                    // Preparation errors go to the prepare callback as message text instead of
                    // being thrown.
                    override fun onError(error: PrepareException) {
                        callback.onResult(TextHolder(error.getMessage()))
                    }
                }
            )
        } else {
            onError(
                ErrorBio(PrepareException.JSON_INVALID.code, "Unable to parse json file")
            )
        }
    }

    /**
     * The checks match isReady but use the document callback; only when all pass is the document
     * screen launched. Any exception raised in the checks or the launch becomes SdkException.
     */
    fun openDocument(type: Int, instruction: String?, callback: iAcessoBioDocument?) {
        this.callbackDocument = callback
        this.timeStart = System.currentTimeMillis()

        try {
            var flag = true
            if (this.callbackDocument == null) {
                flag = false
                val errorBio = ErrorBio(PrepareException.ACESSO_BIO_DOCUMENT_IMPLEMENTED.code, "Could not find implementation interface callback iAcessoBioDocument")
                reportError(errorBio)
            }

            if (flag && hasCameraPrerequisites()) {
                flag = true
            } else {
                flag = false
            }

            if (flag) {
                // This instance is used for runOnUiThread and for its class, the activity the
                // intent starts.
                this.documentXActivity = DocumentXActivity()
                this.documentXActivity?.runOnUiThread {
                    documentXActivity!!.javaClass
                    BaseCameraActivity.errorReporter = this@CameraFlowManager
                    val intent = Intent(context, documentXActivity!!.javaClass)
                    intent.putExtra("DOCUMENT_TYPE", type)
                    // description carries the instruction as given, including null.
                    intent.putExtra("description", instruction)
                    intent.putExtra("colorBackground", colorBio.colorBackground)
                    intent.putExtra(
                        "colorBackgroundTakePictureButton",
                        colorBio.colorBackgroundTakePictureButton
                    )
                    intent.putExtra("colorIconTakePictureButton", colorBio.colorIconTakePictureButton)
                    intent.putExtra("colorBackgroundBottomDocument", colorBio.colorBackgroundBottomDocument)
                    intent.putExtra("colorTextBottomDocument", colorBio.colorTextBottomDocument)
                    intent.putExtra("secondsTimeoutSession", secondsTimeoutSession)
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            throw SdkException("Unable to open document camera")
        }
    }

    /**
     * finishLogging runs first because its uuid goes into the token. Any failure becomes 73800: a
     * null token from a failed signature, or a missing callback.
     */
    override fun onResult(base64Result: Base64Result) {
        try {
            securityLogger.get()

            val logUuid = finishLogging(CameraEvent.ON_SUCCESS_SELFIE, null)
            val selfieToken = buildToken(base64Result, logUuid)
            // Unlike the document path, the size logged is that of the final token, which already
            // holds the uuid.
            val tokenSize = selfieToken!!.toByteArray().size
            Logger.logContext?.captureWorker?.setJwtInfo(tokenSize)

            val responseImageBase64 = ResultCamera(base64Result.getBase64(), selfieToken)

            this.callbackSelfie!!.onSuccessSelfie(responseImageBase64)
        } catch (exception: Exception) {
            // If the failure comes after finishLogging, the log closes a second time, now as
            // ON_ERROR_SELFIE.
            onError(ErrorBio(PrepareException.JWT.code, "Could not build encrypted key"))
        }
    }

    /**
     * Reached by liveness codes 8 to 11, 20 and 21, by JSON failures and by token failures in
     * onResult; the host hears first, then the log closes.
     */
    override fun onError(errorBio: ErrorBio) {
        securityLogger.get()

        callbackSelfie!!.onErrorSelfie(errorBio)
        finishLogging(CameraEvent.ON_ERROR_SELFIE, errorBio)
    }

    /**
     * setLogCallback runs here and again inside finishLogging with the same event.
     */
    override fun onSystemClosedCameraTimeoutSession() {
        securityLogger.get()

        Logger.setLogCallback(CameraEvent.ON_SYSTEM_CLOSED_CAMERA_TIMEOUT_SESSION)
        this.acessoBioListener.onSystemClosedCameraTimeoutSession()
        this.finishLogging(CameraEvent.ON_SYSTEM_CLOSED_CAMERA_TIMEOUT_SESSION, null)
    }

    /** The screen's session timer ran out. */
    override fun onStart() = onSystemClosedCameraTimeoutSession()

    /** The user left the screen (back pressed). */
    override fun onFinish() = onUserClosedCameraManually()

    /** No face was found in time; the screen goes on in manual capture. */
    override fun onCancel() = onSystemChangedTypeCameraTimeoutFaceInference()

    /**
     * Closes the current log with an outcome and returns its uuid. It records accelerometer and
     * rotation readings and any error, sends the capture record, takes the first log map, keeps
     * its uuid in logger.message and sends the map as JSON in the background. Successes send and
     * clear stored attempts; other events save this uuid as an attempt. Logger.logContext and a
     * non-null log list are required, since both are unwrapped with !!.
     */
    internal fun finishLogging(type: CameraEvent, error: ErrorBio?): String {
        Logger.setLogCallback(type)

        val logEntry = Logger.logContext
        if (logEntry != null) {
            val accelerometerData = logEntry.accelerometerSensorsUseCase.getSensorInfo()
            val deviceBehavior = AccelerometerDeviceBehavior(
                accelerometerData.x,
                accelerometerData.y,
                accelerometerData.z
            )
            logEntry.captureWorker.setAccelerometerBehavior(deviceBehavior)
        }

        val rotationData = Logger.logContext?.rotationSensorsUseCase?.getSensorInfo()
        if (rotationData != null) {
            Logger.logContext?.captureWorker?.setSensorData(rotationData)
        }

        if (error != null) {
            val logEntry = Logger.logContext
            if (logEntry != null) {
                val errorDetails = ErrorSDK(error.code, null, error.description)
                logEntry.setLogErrorSdkUseCase.execute(errorDetails)
            }
        }

        // Example: ON_SUCCESS_DOCUMENT counts as success; ON_ERROR_SELFIE or a session timeout do
        // not.
        val isSuccess = type in listOf(CameraEvent.ON_SUCCESS_SELFIE, CameraEvent.ON_SUCCESS_DOCUMENT)

        val finalUuid: String? = Logger.logContext?.let { logger ->
            if (isSuccess) {
                logger.attemptsWorker.sendAndClearAttempts()
            }

            logger.captureWorker.send()
            val metadataList = logger.getLogUseCase.execute()

            val metadataMap = if (metadataList == null) {
                null
            } else {
                metadataList.get(0)
            }

            val combinedMetadata: Map<String, Any> = metadataMap!!

            // The uuid is taken as text, so a map without that key gives the text null.
            logger.message = "${combinedMetadata["uuid"]}"

            val metadataJsonString = logger.mapToJsonUseCase.execute(combinedMetadata) ?: ""

            if (isSuccess) {
                null
            } else {
                logger.attemptsWorker.saveAttempt(logger.message)
            }

            // The send is not awaited, so the uuid returns before the log reaches the server; it
            // is sent only with a stored authentication whose loggerStatusServer is true.
            GlobalScope.launch(Dispatchers.IO) {
                val session = logger.repository.getAuthentication()
                if (session == null) return@launch

                if (session.loggerStatusServer) {
                    logger.repository.sendLog(session.token, metadataJsonString)
                }
            }
            logger.message
        }

        finalUuid!!

        // initLogger runs only after this log's uuid and JSON have been taken from the current
        // context.
        loggerDependencies.initLogger()
        return finalUuid
    }

    /**
     * Success goes to onResult. Error codes go by group: 8 to 11, 20 and 21 to the selfie error
     * callback; 30 to 38 to the general listener; 50 to the manual capture switch; 61 to the
     * session timeout; 40 to 42 and 70 to user closing. Any other code is ignored, and a null
     * result fails the cast.
     */
    fun onCallback(result: Result2?) {
        if (result is Result2.Success) {
            onResult(result.data)
        } else {
            when ((result as Result2.Error).code) {
                20 -> onError(ErrorBio(PrepareException.FACETEC_SESSION_STATUS_SESSION_UNSUCCESSFUL.code, "The Session was not performed successfully and a FaceScan was not generated.  In general, other statuses will be sent to the developer for specific unsuccess reasons."))
                21 -> onError(ErrorBio(PrepareException.FACETEC_SESSION_STATUS_CAMERA_INITIALIZATION_ISSUE.code, "The Session was cancelled because SDK was unable to start the camera on this device."))
                50 -> onSystemChangedTypeCameraTimeoutFaceInference()
                61 -> onSystemClosedCameraTimeoutSession()
                70 -> onUserClosedCameraManually()
                8 -> onError(ErrorBio(PrepareException.JSON_INVALID.code, "Unable to parse json file"))
                9 -> onError(ErrorBio(PrepareException.AUTHENTICATION_TOKEN_NOT_FOUND.code, "Could not find the unico token"))
                10 -> onError(ErrorBio(PrepareException.FACETEC_GET_SESSION_FAILED.code, "Unable to get active liveness session"))
                11 -> onError(ErrorBio(PrepareException.FACETEC_NOT_FOUND.code, "Could not find active liveness import"))
                30 -> reportError(ErrorBio(PrepareException.FACETEC_SESSION_STATUS_LOCKED_OUT.code, "The Session was cancelled because the user was in a locked out state."))
                31 -> reportError(ErrorBio(PrepareException.FACETEC_SESSION_STATUS_REVERSE_PORTRAIT_NOT_ALLOWED.code, "The Session was cancelled because device is in reverse portrait mode. The user experience of devices in these orientations is poor and thus portrait is required."))
                32 -> reportError(ErrorBio(PrepareException.FACETEC_SESSION_STATUS_NON_PRODUCTION_MODE_NETWORKING_REQUIRED.code, "The Session was cancelled because your App is not in production and requires a network connection."))
                33 -> reportError(ErrorBio(PrepareException.FACETEC_PRODUCTION_MODE_NOT_WORKING.code, "Unable to initialize active liveness in production mode"))
                34 -> reportError(ErrorBio(PrepareException.FACETEC_SESSION_STATUS_LANDSCAPE_MODE_NOT_ALLOWED.code, "The Session was cancelled because device is in landscape mode. The user experience of devices in these orientations is poor and thus portrait is required."))
                35 -> reportError(ErrorBio(PrepareException.FACETEC_SESSION_STATUS_ENCRYPTION_KEY_INVALID.code, "The Session was cancelled because the developer-configured encryption key was not valid."))
                36 -> reportError(ErrorBio(PrepareException.FACETEC_SESSION_STATUS_CAMERA_PERMISSION_DENIED.code, "The camera access is prevented because either the user has explicitly denied permission or the user's device is configured to not allow access by a device policy. For more information on restricted by policy case, please see the the Apple Developer documentation on AVAuthorizationStatus.restricted."))
                37 -> reportError(ErrorBio(PrepareException.FACETEC_SESSION_UNKNOWN_INTERNAL_ERROR.code, "The Session was cancelled because of an unknown and unexpected error. SDK leverages a variety of APIs including camera, storage, security, networking, and more. This return value is a catch-all for errors experienced during normal usage of these APIs."))
                38 -> reportError(ErrorBio(PrepareException.FACETEC_SESSION_STATUS_MISSING_GUIDANCE_IMAGES.code, "The Session was cancelled because not all guidance images were configured."))
                40, 41, 42 -> onUserClosedCameraManually()
                else -> {}
            }
        }
    }

    /**
     * A PrepareException reported to this manager as error callback is thrown to the caller as
     * SdkException.
     */
    override fun onError(error: PrepareException) {
        throw SdkException(error.getMessage())
    }

    /**
     * Signs the payload with HS256 using auth as the HMAC key and returns the compact
     * serialization; a signing failure gives null.
     */
    private fun buildToken(result: Base64Result, logToken: String?): String? {
        val map: MutableMap<String, Any?> = buildJwtPayload(result, logToken)

        // auth is unwrapped outside the try, so a null auth throws instead of giving null;
        // MACSigner rejects a secret under 256 bits inside the try, which gives null.
        val secret = auth!!

        // Only signing failures are swallowed; the token is then null
        return try {
            JWSObject(
                JWSHeader(JWSAlgorithm.HS256),
                Payload(map)
            ).apply {

                sign(MACSigner(secret))
            }.serialize()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Logs the elapsed time since requestSelfie or openDocument on every call. For example, timeStart 1000 and
     * timeStop 4500 give 3500 ms. On success paths the method runs twice, so the value is logged
     * twice.
     */
    private fun buildJwtPayload(
        result: Base64Result,
        serializedLog: String?,
    ): MutableMap<String, Any?> {
        val timeStop = System.currentTimeMillis()
        setLogUseCase.convert(LogEvent(LogKey.TOTAL_TIME, timeStop - timeStart))
        Logger.logContext?.captureWorker?.setFourthTimer(timeStop - timeStart)

        @Suppress("UNCHECKED_CAST")
        val info = mapRepository.get() as MutableMap<String, Any?>
        info["uuid-logger"] = serializedLog
        // Liveness results carry the face scan and both audit images, with image set to the audit
        // trail image; any other result sends getBase64() as image.
        val faceTecPayload: Map<String, Any?>? = when (result) {
            is FaceTecResult -> {
                mapOf(
                    "faceScan" to result.faceScan,
                    "lowQualityAuditTrailImage" to result.lowQualityAuditTrailImage,
                    "auth" to auth!!,
                    "image" to result.auditTrailImage,
                    "info" to info
                )
            }
            else -> null
        }
        val map: Map<String, Any?> = faceTecPayload
            ?: mapOf(
                "image" to result.getBase64(),
                "auth" to auth!!,
                "info" to info
            )

        // Cleared on every payload build, including the sizing pass in onSuccess.
        logSinkHolder.repository.clear()
        val expireTime = Calendar.getInstance().apply {
            add(Calendar.MINUTE, 10)
        }

        val payload = map.toMutableMap()
        // exp is in Unix seconds ten minutes ahead: a clock at 5,000,000 ms gives 5,600,000 ms,
        // stored as 5600.
        payload["exp"] = expireTime.timeInMillis / 1000
        return payload
    }

    /**
     * The PrepareCameraCallback launchFlow hands to the liveness initializer: owner receives the
     * liveness session token, getPrepareCamera() is the prepare callback told when the camera is
     * ready, and onError reports a preparation failure.
     */
    abstract class PrepareCameraCallbackImpl(
        val owner: CameraFlowManager,
        private val prepareCamera: CameraPreparer
    ) : PrepareCameraCallback {
        fun getPrepareCamera(): CameraPreparer = prepareCamera

        /**
         * launchFlow's subclass passes the message to the prepare callback as TextHolder text.
         */
        abstract fun onError(error: PrepareException)
    }
}
