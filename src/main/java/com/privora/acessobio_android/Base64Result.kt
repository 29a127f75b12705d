/*
 * Open so that other results, such as the liveness result, can extend it and pass their image
 * here.
 */
package com.privora.acessobio_android

/**
 * A captured image as Base64 JPEG. A null image (a failed encoding) reads back as "".
 */
open class Base64Result(private val base64: String?) {
    fun getBase64(): String = base64 ?: ""
}
