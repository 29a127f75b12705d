/*
 * Error pair made of a numeric code and its description text.
 */
package com.privora.acessobio_android.services.dto

data class ErrorBio (
    val code: Int,
    val description: String
)
