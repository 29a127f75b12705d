/*
 * Camera result pair holding a base64 string and an encrypted string.
 */
package com.privora.acessobio_android.services.dto

data class ResultCamera(
    val base64: String,
    val encrypted: String
)
