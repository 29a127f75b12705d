package com.privora.acessobio_android

/**
 * Define capture type
 */
data class CaptureOptions @JvmOverloads constructor(
        /**true enable auto capture*/
        val autoCapture:Boolean,
        /**true adjust image into frame*/
        val smartFrame:Boolean,
        /**true use back camera false front */
        val cameraBack:Boolean = true
)
