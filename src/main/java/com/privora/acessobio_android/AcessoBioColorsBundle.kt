package com.privora.acessobio_android

import android.os.Bundle

/**
 * Reads the screen colours from the extras the camera flows write (ARGB values under the keys
 * CameraFlowManager and CameraStarter use, misspellings included). An absent key reads as 0, which
 * the screens take as "use the default colour".
 */
fun Bundle.fromBundle(): AcessoBioColors = AcessoBioColors(
    colorBackground = getInt("colorBackground"),
    colorSilhouetteSuccess = getInt("colorSilhoutteSuccess"),
    colorSilhouetteError = getInt("colorSilhoutteError"),
    colorSilhouetteNeutral = getInt("colorSilhouetteNeutral"),
    colorBoxMessage = getInt("colorBoxMessage"),
    colorTextMessage = getInt("colorTextMessage"),
    colorBackgroundPopupError = getInt("colorBackgroundPopupError"),
    colorTextPopupError = getInt("colorTextPopupError"),
    colorBackgroundButtonPopupError = getInt("colorBackgroundButtonPopupError"),
    colorTextButtonPopupError = getInt("colorTextButtonPopupError"),
    colorBackgroundTakePictureButton = getInt("colorBackgroundTakePictureButton"),
    colorIconTakePictureButton = getInt("colorIconTakePictureButton"),
    colorBackgroundBottomDocument = getInt("colorBackgroundBottomDocument"),
    colorTextBottomDocument = getInt("colorTextBottomDocument")
)
