/*
 * Holds the screen size, a relative aspect ratio, and the positions of two vertical and two
 * horizontal guide lines.
 */
package com.privora.acessobio_android

data class ScreenParameters(
    val screenWidth: Float,
    val screenHeight: Float,
    val aspectRatioRelative: Float,
    val posVerticalLineLeft: Float,
    val posVerticalLineRight: Float,
    val posHorizontalLineBottom: Float,
    val posHorizontalLineTop: Float,
)
