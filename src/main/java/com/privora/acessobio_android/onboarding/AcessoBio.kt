/*
 * Builder that configures a CameraFlowManager core and wraps it in CameraPreparer2 when build is
 * called. Each setter changes the shared core in place and returns the same builder, so calls can
 * be chained, and each setter does nothing when core is null. build turns the theme into an
 * AcessoBioColors palette, falling back to resource defaults for unset colors. It then configures
 * the logger workers from Logger.logContext, so setOrigin should be called before build for its
 * origin and session id to be used.
 */
package com.privora.acessobio_android.onboarding

import android.content.Context

import com.privora.acessobio_android.AcessoBioColors
import com.privora.acessobio_android.AcessoBioListener
import com.privora.acessobio_android.CameraFlowManager
import com.privora.acessobio_android.CameraPreparer2
import com.privora.acessobio_android.EmptyBioTheme
import com.privora.acessobio_android.CameraEvent
import com.privora.acessobio_android.LogKey
import com.privora.acessobio_android.LogEvent
import com.privora.acessobio_android.Logger
import com.privora.acessobio_android.PrepareException
import com.privora.acessobio_android.R
import com.privora.acessobio_android.SdkException
import com.privora.acessobio_android.UnicoCheckFactory
import com.privora.acessobio_android.resolveColor
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCamera
import com.privora.acessobio_android.onboarding.types.OriginType
import com.privora.acessobio_android.services.dto.ErrorBio

import io.unico.logger.domain.entities.OriginTypes

class AcessoBio : IAcessoBioBuilder {

    /**
     * Starts as EmptyBioTheme, but setTheme accepts null; build then fails at its !! whenever core
     * is non-null.
     */
    private var iAcessoBioTheme: IAcessoBioTheme? = EmptyBioTheme()

    /**
     * Null only when the first constructor is given null. Setters skip their work through safe
     * calls, but build still ends with core!! and throws.
     */
    private var core: CameraFlowManager? = null

    constructor(core: CameraFlowManager?) {
        this.core = core
    }

    constructor(context: Context?) {
        // The context is used both as context and as listener, so it must implement
        // AcessoBioListener; a null context fails this check and throws SdkException.
        if (context is AcessoBioListener)
            this.core = UnicoCheckFactory(context, context).buildUnicoCheck()
        else throw SdkException(PrepareException.ERROR_INTERFACE_NOT_IMPLEMENTED.getMessage())
    }

    constructor(context: Context, listener: AcessoBioListener) {
        this.core = UnicoCheckFactory(context, listener).buildUnicoCheck()
    }

    override fun setTheme(iAcessoBioTheme: IAcessoBioTheme?): IAcessoBioBuilder {
        this.iAcessoBioTheme = iAcessoBioTheme
        return this
    }

    override fun setSmartFrame(isEnabled: Boolean): IAcessoBioBuilder {
        core?.enableSmartFrame = isEnabled
        return this
    }

    override fun setAutoCapture(isEnabled: Boolean): IAcessoBioBuilder {
        core?.enableAutomaticCapture = isEnabled
        return this
    }

    /**
     * Values below 40 seconds are reported through the listener and the log callback and leave
     * secondsTimeoutSession unchanged. For example, 30 is rejected and 40 is stored. The builder is
     * returned either way.
     */
    override fun setTimeoutSession(timeoutInSeconds: Double): IAcessoBioBuilder {
        // Without a core the timeout is neither validated nor reported.
        core?.let {
            when {
                timeoutInSeconds < 40 -> {
                    val errorBio = ErrorBio(
                        400,
                        "É necessário insirir um valor maior que 40 segundos no método: setTimeoutSession."
                    )
                    // The error goes to the app listener first and is then recorded through
                    // finishLogging as ON_ERROR_ACESSO_BIO.
                    it.acessoBioListener.onErrorAcessoBio(errorBio)
                    it.finishLogging(CameraEvent.ON_ERROR_ACESSO_BIO, errorBio)
                }
                timeoutInSeconds < 13 -> {
                    val errorBio = ErrorBio(
                        400,
                        "É necessário insirir um valor em segundos maior que o tempo máximo para inferencia de face 13.0 segundos no método: setTimeoutSession."
                    )
                    it.acessoBioListener.onErrorAcessoBio(errorBio)
                    it.finishLogging(CameraEvent.ON_ERROR_ACESSO_BIO, errorBio)
                }
                else -> {
                    // Stored in seconds exactly as given; for example, 45.5 stays 45.5.
                    it.secondsTimeoutSession = timeoutInSeconds
                }
            }
        }
        return this
    }


    override fun setOrigin(origin: OriginType, releaseName: String): IAcessoBioBuilder {
        // releaseName is also reused below as the logger session id.
        core?.version = releaseName
        // Platform and release are recorded through setLogUseCase as separate LogEvents, with the
        // platform taken from the enum name such as ANDROID.
        core?.setLogUseCase?.convert(LogEvent(LogKey.PLATFORM, origin.name))
        core?.setLogUseCase?.convert(LogEvent(LogKey.RELEASE, releaseName))
        // Maps each OriginType to the logger's OriginTypes. When Logger.logContext is null,
        // neither the origin nor the session id is set.
        Logger.logContext?.origin = when (origin) {
            OriginType.ANDROID -> OriginTypes.NATIVE
            OriginType.FLUTTER -> OriginTypes.FLUTTER
            OriginType.REACT_NATIVE -> OriginTypes.REACT_NATIVE
        }
        // build later passes this value to libWorker.configure as the session id.
        Logger.logContext?.sessionId = releaseName
        return this
    }

    /**
     * Order matters here: the palette is written to core first, then the logger workers are
     * configured, and core is wrapped last.
     */
    override fun build(): UnicoCheckCamera {
        core?.let {
            // Throws NullPointerException if setTheme(null) was called.
            val myTheme = iAcessoBioTheme!!
            // Any exception while resolving or loading colors replaces the whole palette with
            // AcessoBioColors() instead of failing build.
            it.colorBio = try {
                val context = it.context

                // resolveColor converts each theme value into a color int using the core's
                // context; a result of 0 is treated as not set.
                var colorBackground =
                    resolveColor(myTheme.colorBackground, context)
                var colorSilhouetteSuccess =
                    resolveColor(myTheme.colorSilhouetteSuccess, context)
                var colorSilhouetteError =
                    resolveColor(myTheme.colorSilhouetteError, context)
                var colorSilhouetteNeutral =
                    resolveColor(myTheme.colorSilhouetteNeutral, context)
                var colorBoxMessage =
                    resolveColor(myTheme.colorBoxMessage, context)
                var colorTextMessage =
                    resolveColor(myTheme.colorTextMessage, context)
                var colorBackgroundPopupError = resolveColor(
                    myTheme.colorBackgroundPopupError,
                    context
                )
                var colorTextPopupError =
                    resolveColor(myTheme.colorTextPopupError, context)
                var colorBackgroundButtonPopupError = resolveColor(
                    myTheme.colorBackgroundButtonPopupError,
                    context
                )
                var colorTextButtonPopupError = resolveColor(
                    myTheme.colorTextButtonPopupError,
                    context
                )
                var colorBackgroundTakePictureButton = resolveColor(
                    myTheme.colorBackgroundTakePictureButton,
                    context
                )
                var colorIconTakePictureButton = resolveColor(
                    myTheme.colorIconTakePictureButton,
                    context
                )
                var colorBackgroundBottomDocument = resolveColor(
                    myTheme.colorBackgroundBottomDocument,
                    context
                )
                var colorTextBottomDocument =
                    resolveColor(myTheme.colorTextBottomDocument, context)

                // Because 0 means unset, a theme cannot select the color int 0 (fully transparent
                // black); it gets the library default from resources instead.
                if (colorBackground == 0)
                    colorBackground = context.resources.getColor(R.color.unico_color_background)
                if (colorSilhouetteSuccess == 0)
                    colorSilhouetteSuccess =
                        context.resources.getColor(R.color.unico_color_silhouette_success)
                if (colorSilhouetteError == 0)
                    colorSilhouetteError =
                        context.resources.getColor(R.color.unico_color_silhouette_error)
                if (colorSilhouetteNeutral == 0)
                    colorSilhouetteNeutral =
                        context.resources.getColor(R.color.unico_color_silhouette_neutral)
                if (colorBoxMessage == 0)
                    colorBoxMessage =
                        context.resources.getColor(R.color.unico_color_box_message)
                if (colorTextMessage == 0)
                    colorTextMessage =
                        context.resources.getColor(R.color.unico_color_text_message)
                if (colorBackgroundPopupError == 0)
                    colorBackgroundPopupError =
                        context.resources.getColor(R.color.unico_color_background_popup_error)
                if (colorTextPopupError == 0)
                    colorTextPopupError =
                        context.resources.getColor(R.color.unico_color_text_popup_error)
                if (colorBackgroundButtonPopupError == 0)
                    colorBackgroundButtonPopupError = context.resources.getColor(
                        R.color.unico_color_background_button_popup_error
                    )
                if (colorTextButtonPopupError == 0)
                    colorTextButtonPopupError =
                        context.resources.getColor(R.color.unico_color_text_button_popup_error)
                if (colorBackgroundTakePictureButton == 0)
                    colorBackgroundTakePictureButton = context.resources.getColor(
                        R.color.unico_color_background_take_picture_button
                    )
                if (colorIconTakePictureButton == 0)
                    colorIconTakePictureButton =
                        context.resources.getColor(R.color.unico_color_icon_take_picture_button)
                if (colorBackgroundBottomDocument == 0)
                    colorBackgroundBottomDocument = context.resources.getColor(
                        R.color.unico_color_background_bottom_document
                    )
                if (colorTextBottomDocument == 0)
                    colorTextBottomDocument =
                        context.resources.getColor(R.color.unico_color_text_bottom_document)

                // Arguments are positional and must follow the AcessoBioColors constructor order;
                // swapping two would swap those colors on screen.
                AcessoBioColors(
                    colorBackground,
                    colorSilhouetteSuccess,
                    colorSilhouetteError,
                    colorSilhouetteNeutral,
                    colorBoxMessage,
                    colorTextMessage,
                    colorBackgroundPopupError,
                    colorTextPopupError,
                    colorBackgroundButtonPopupError,
                    colorTextButtonPopupError,
                    colorBackgroundTakePictureButton,
                    colorIconTakePictureButton,
                    colorBackgroundBottomDocument,
                    colorTextBottomDocument
                )
            } catch (e: Exception) {
                AcessoBioColors()
            }
        }


        // This logger setup runs even when core is null, so it happens before core!! throws below.
        val logContext = Logger.logContext
        // Uses the origin and sessionId set by setOrigin; if setOrigin was never called, whatever
        // logContext already held is used.
        logContext?.libWorker?.configure(logContext.origin, logContext.sessionId)
        // Device info and app security data are each read from their worker and saved back through
        // that same worker.
        logContext?.deviceWorker?.saveDeviceInfo(logContext.deviceWorker.getDeviceInfo())
        logContext?.appSecWorker?.saveLog(logContext.appSecWorker.getAppSec())

        // Throws NullPointerException when core is null; otherwise the configured core is handed
        // over.
        return CameraPreparer2(core!!)
    }
}
