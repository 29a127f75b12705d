/*
 * Bundles the color resource ids for parts of the screens: background, silhouette states, message
 * box, error popup and its button, take-picture button and the bottom document area. Every field
 * defaults to a color resource of the same role, so a caller sets only the colors it wants
 * changed.
 */
package com.privora.acessobio_android

import androidx.annotation.ColorRes

/**
 * As a data class, copy(...) yields a variant with some ids replaced and the rest kept, and
 * equality compares every id.
 */
data class AcessoBioColors (
    @ColorRes val colorBackground: Int = R.color.unico_color_background,
    @ColorRes val colorSilhouetteSuccess: Int = R.color.unico_color_silhouette_success,
    @ColorRes val colorSilhouetteError: Int = R.color.unico_color_silhouette_error,
    @ColorRes val colorSilhouetteNeutral: Int = R.color.unico_color_silhouette_neutral,
    @ColorRes val colorBoxMessage: Int = R.color.unico_color_box_message,
    @ColorRes val colorTextMessage: Int = R.color.unico_color_text_message,
    @ColorRes val colorBackgroundPopupError: Int = R.color.unico_color_background_popup_error,
    @ColorRes val colorTextPopupError: Int = R.color.unico_color_text_popup_error,
    @ColorRes val colorBackgroundButtonPopupError: Int = R.color.unico_color_background_button_popup_error,
    @ColorRes val colorTextButtonPopupError: Int = R.color.unico_color_text_button_popup_error,
    @ColorRes val colorBackgroundTakePictureButton: Int = R.color.unico_color_background_take_picture_button,
    @ColorRes val colorIconTakePictureButton: Int = R.color.unico_color_icon_take_picture_button,
    @ColorRes val colorBackgroundBottomDocument: Int = R.color.unico_color_background_bottom_document,
    @ColorRes val colorTextBottomDocument: Int = R.color.unico_color_text_bottom_document
)
