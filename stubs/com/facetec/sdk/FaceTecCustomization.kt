// Stand-in for the liveness SDK (com.facetec.sdk), which is not served: only the members this project calls.
// Colours are packed ARGB ints, images drawable resource ids; 0 / null mean "the SDK's own default".
package com.facetec.sdk

class FaceTecCustomization {
    val overlayCustomization = FaceTecOverlayCustomization()
    val resultScreenCustomization = FaceTecResultScreenCustomization()
    val cancelButtonCustomization = FaceTecCancelButtonCustomization()
    val vocalGuidanceCustomization = FaceTecVocalGuidanceCustomization()
    val frameCustomization = FaceTecFrameCustomization()
    val ovalCustomization = FaceTecOvalCustomization()
    val guidanceCustomization = FaceTecGuidanceCustomization()
    val feedbackCustomization = FaceTecFeedbackCustomization()
}

class FaceTecOverlayCustomization {
    var brandingImage: Int = 0
    var showBrandingImage: Boolean = true
    var backgroundColor: Int = 0
}

class FaceTecResultScreenCustomization {
    var showUploadProgressBar: Boolean = true
    var backgroundColors: Int = 0
    var resultAnimationForegroundColor: Int = 0
    var foregroundColor: Int = 0
    var activityIndicatorColor: Int = 0
}

class FaceTecCancelButtonCustomization {
    enum class ButtonLocation {
        TOP_LEFT,
    }

    private var location: ButtonLocation? = null
    var customImage: Int = 0

    fun setLocation(location: ButtonLocation) {
        this.location = location
    }

    fun getLocation(): ButtonLocation? = location
}

class FaceTecVocalGuidanceCustomization {
    enum class VocalGuidanceMode {
        NO_VOCAL_GUIDANCE,
    }

    var mode: VocalGuidanceMode? = null
}

class FaceTecFrameCustomization {
    var borderWidth: Int = -1
    var backgroundColor: Int = 0
    var borderColor: Int = 0
}

class FaceTecOvalCustomization {
    var strokeColor: Int = 0
    var progressColor1: Int = 0
    var progressColor2: Int = 0
}

class FaceTecGuidanceCustomization {
    var backgroundColors: Int = 0
    var foregroundColor: Int = 0
    var retryScreenHeaderTextColor: Int = 0
    var retryScreenSubtextTextColor: Int = 0
    var readyScreenHeaderTextColor: Int = 0
    var readyScreenSubtextTextColor: Int = 0
    var retryScreenImageBorderColor: Int = 0
    var buttonBorderColor: Int = 0
    var buttonBackgroundNormalColor: Int = 0
    var buttonBackgroundHighlightColor: Int = 0
    var buttonBackgroundDisabledColor: Int = 0
    var buttonTextDisabledColor: Int = 0
    var buttonTextHighlightColor: Int = 0
    var buttonTextNormalColor: Int = 0
}

class FaceTecFeedbackCustomization {
    var textColor: Int = 0
    var backgroundColors: Int = 0
}
