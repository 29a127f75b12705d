/*
 * Lets the host override colours one by one: every property defaults to null, so an implementation
 * overrides only the colours it wants. Any? admits both the string and the resource-id form; the
 * capture screen receives each colour as a resolved Int extra, as the back-camera test shows.
 */
package com.privora.acessobio_android.onboarding

/**
 * Colours of the capture screens. Each value is either a hex string such as "#FF0000" or a colour
 * resource id; null (the default) keeps the SDK's own colour.
 */
interface IAcessoBioTheme {
    val colorBackground: Any? get() = null
    val colorSilhouetteSuccess: Any? get() = null
    val colorSilhouetteError: Any? get() = null
    val colorSilhouetteNeutral: Any? get() = null
    val colorBoxMessage: Any? get() = null
    val colorTextMessage: Any? get() = null
    val colorBackgroundPopupError: Any? get() = null
    val colorTextPopupError: Any? get() = null
    val colorBackgroundButtonPopupError: Any? get() = null
    val colorTextButtonPopupError: Any? get() = null
    val colorBackgroundTakePictureButton: Any? get() = null
    val colorIconTakePictureButton: Any? get() = null
    val colorBackgroundBottomDocument: Any? get() = null
    val colorTextBottomDocument: Any? get() = null
}
