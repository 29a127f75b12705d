/*
 * Holds two FaceTec customization objects, a normal one and a low-light one, and pushes theme
 * colors into both. Construction first applies the same overlay defaults to each. Each
 * onColorsChanged call edits the normal object and registers it with FaceTecSDK.setCustomization.
 * It then edits the low-light object and registers it with setLowLightCustomization. The low-light
 * object uses a fixed resource color, black or white in several slots where the normal one takes
 * theme colors. Both objects are mutated in place, so a theme field of 0 keeps whatever an earlier
 * call or the defaults set.
 */
package com.privora.acessobio_android

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.facetec.sdk.FaceTecCancelButtonCustomization
import com.facetec.sdk.FaceTecCustomization
import com.facetec.sdk.FaceTecSDK
import com.facetec.sdk.FaceTecVocalGuidanceCustomization

class FaceTecThemeApplier(
    val faceTecCustomization: FaceTecCustomization,
    val faceLowLightCustomization: FaceTecCustomization,
    private val context: Context,
) : ColorsCallback {

    /**
     * Mutates the given instance and returns that same instance, so the init block can ignore the
     * result. Branding stays hidden until onColorsChanged supplies a flag.
     */
    fun applyOverlayDefaults(customization: FaceTecCustomization): FaceTecCustomization {
        customization.overlayCustomization.brandingImage = R.drawable.ic_unico
        customization.overlayCustomization.showBrandingImage = false
        customization.resultScreenCustomization.showUploadProgressBar = false
        customization.cancelButtonCustomization.setLocation(
            FaceTecCancelButtonCustomization.ButtonLocation.TOP_LEFT
        )
        customization.vocalGuidanceCustomization.mode =
            FaceTecVocalGuidanceCustomization.VocalGuidanceMode.NO_VOCAL_GUIDANCE
        customization.frameCustomization.borderWidth = 0
        return customization
    }

    /**
     * Defaults are applied before any theme arrives. Nothing is handed to FaceTecSDK until
     * onColorsChanged runs.
     */
    init {
        applyOverlayDefaults(faceTecCustomization)
        applyOverlayDefaults(faceLowLightCustomization)
    }

    /**
     * Each color is applied only when it is nonzero, so 0 means the color was not provided. The
     * cancel image and the branding flag are written on every call.
     */
    override fun onColorsChanged(theme: AcessoBioColors, showBranding: Boolean?) {
        faceTecCustomization.apply {
            // A null showBranding hides the branding image, the same as false.
            val showBrandingValue = showBranding ?: false
            // Associando cores ao customization
            if (theme.colorSilhouetteNeutral != 0) {
                ovalCustomization.strokeColor = theme.colorSilhouetteNeutral
            }
            if (theme.colorSilhouetteSuccess != 0) {
                ovalCustomization.progressColor1 = theme.colorSilhouetteSuccess
                ovalCustomization.progressColor2 = theme.colorSilhouetteSuccess
            }
            if (theme.colorBackground != 0) {
                guidanceCustomization.backgroundColors = theme.colorBackground
                overlayCustomization.backgroundColor = theme.colorBackground
                resultScreenCustomization.backgroundColors = theme.colorBackground
                frameCustomization.backgroundColor = theme.colorBackground
                resultScreenCustomization.resultAnimationForegroundColor = theme.colorBackground
            }
            if (theme.colorTextMessage != 0) {
                guidanceCustomization.foregroundColor = theme.colorTextMessage
                guidanceCustomization.retryScreenHeaderTextColor = theme.colorTextMessage
                guidanceCustomization.retryScreenSubtextTextColor = theme.colorTextMessage
                guidanceCustomization.readyScreenHeaderTextColor = theme.colorTextMessage
                guidanceCustomization.readyScreenSubtextTextColor = theme.colorTextMessage
                guidanceCustomization.retryScreenImageBorderColor = theme.colorTextMessage
                guidanceCustomization.buttonBorderColor = theme.colorTextMessage
                frameCustomization.borderColor = theme.colorTextMessage
                feedbackCustomization.textColor = theme.colorTextMessage
                resultScreenCustomization.foregroundColor = theme.colorTextMessage
                resultScreenCustomization.activityIndicatorColor = theme.colorTextMessage
            }
            if (theme.colorBackgroundTakePictureButton != 0) {
                guidanceCustomization.buttonBackgroundNormalColor =
                    theme.colorBackgroundTakePictureButton
                guidanceCustomization.buttonBackgroundHighlightColor =
                    theme.colorBackgroundTakePictureButton
                // Keeps the button's RGB but sets alpha to 77 of 255, about 30% opacity; for
                // example 0xFF112233 becomes 0x4D112233.
                guidanceCustomization.buttonBackgroundDisabledColor = ColorUtils.setAlphaComponent(
                    theme.colorBackgroundTakePictureButton,
                    77,
                )
            }
            if (theme.colorIconTakePictureButton != 0) {
                guidanceCustomization.buttonTextDisabledColor = theme.colorIconTakePictureButton
                guidanceCustomization.buttonTextHighlightColor = theme.colorIconTakePictureButton
                guidanceCustomization.buttonTextNormalColor = theme.colorIconTakePictureButton
            }
            if (theme.colorBoxMessage != 0) {
                feedbackCustomization.backgroundColors = theme.colorBoxMessage
            }
            cancelButtonCustomization.customImage = R.drawable.ic_close
            overlayCustomization.showBrandingImage = showBrandingValue

            // Registered after every edit to the normal object and before the low-light object is
            // touched.
            FaceTecSDK.setCustomization(faceTecCustomization)

            // Nested inside faceTecCustomization.apply, unqualified names here resolve to the
            // inner receiver, faceLowLightCustomization, so these lines never touch the normal
            // object.
            faceLowLightCustomization.apply {
                // This resource color replaces the theme's success, text and button-background
                // colors in this branch. Each replacement is still gated on the matching theme
                // field being nonzero.
                val lowLight = ContextCompat.getColor(context, R.color.unico_color_low_light)
                // Associando cores ao customization
                if (theme.colorSilhouetteNeutral != 0) {
                    ovalCustomization.strokeColor = theme.colorSilhouetteNeutral
                }
                if (theme.colorSilhouetteSuccess != 0) {
                    ovalCustomization.progressColor1 = lowLight
                    ovalCustomization.progressColor2 = lowLight
                }
                if (theme.colorBackground != 0) {
                    guidanceCustomization.backgroundColors = theme.colorBackground
                    overlayCustomization.backgroundColor = theme.colorBackground
                    resultScreenCustomization.backgroundColors = theme.colorBackground
                    frameCustomization.backgroundColor = theme.colorBackground
                    resultScreenCustomization.resultAnimationForegroundColor =
                        theme.colorBackground
                }
                // Unlike the normal branch, this block leaves activityIndicatorColor alone. Only
                // the icon-color block below sets the low-light indicator, to black.
                if (theme.colorTextMessage != 0) {
                    guidanceCustomization.foregroundColor = lowLight
                    guidanceCustomization.retryScreenHeaderTextColor =
                        lowLight
                    guidanceCustomization.retryScreenSubtextTextColor =
                        lowLight
                    guidanceCustomization.readyScreenHeaderTextColor =
                        lowLight
                    guidanceCustomization.readyScreenSubtextTextColor =
                        lowLight
                    guidanceCustomization.retryScreenImageBorderColor = lowLight
                    guidanceCustomization.buttonBorderColor = lowLight
                    frameCustomization.borderColor = lowLight
                    feedbackCustomization.textColor = lowLight
                    resultScreenCustomization.foregroundColor = lowLight
                }
                if (theme.colorBackgroundTakePictureButton != 0) {
                    guidanceCustomization.buttonBackgroundNormalColor = lowLight
                    guidanceCustomization.buttonBackgroundHighlightColor =
                        lowLight
                    guidanceCustomization.buttonBackgroundDisabledColor =
                        lowLight
                }
                if (theme.colorIconTakePictureButton != 0) {
                    guidanceCustomization.buttonTextDisabledColor = theme.colorIconTakePictureButton
                    guidanceCustomization.buttonTextHighlightColor = theme.colorIconTakePictureButton
                    guidanceCustomization.buttonTextNormalColor = theme.colorIconTakePictureButton
                    resultScreenCustomization.activityIndicatorColor = Color.BLACK
                }
                // A nonzero box color only switches this background to white; the theme value
                // itself is not used.
                if (theme.colorBoxMessage != 0) {
                    feedbackCustomization.backgroundColors = Color.WHITE
                }
                cancelButtonCustomization.customImage = R.drawable.ic_close_black

                overlayCustomization.showBrandingImage = showBranding ?: false

                // this is the low-light customization, the receiver of the inner apply.
                FaceTecSDK.setLowLightCustomization(this)
            }
        }
    }
}
