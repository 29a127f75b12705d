/*
 * Uses NO_WRAP to keep the output on one line, because Base64.DEFAULT would add line breaks that a
 * header value cannot carry.
 */
package com.privora.acessobio_android

import android.util.Base64

/**
 * Encodes a header value as Base64 of its UTF-8 bytes, on one line, so any JSON fits in a header.
 */
object HeaderEncoder {
    fun encode(value: String): String =
        Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
