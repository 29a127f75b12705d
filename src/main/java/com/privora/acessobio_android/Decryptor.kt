/*
 * AesDecryptor is the implementation: it decrypts with its fixed key and returns UTF-8 text.
 */
package com.privora.acessobio_android

/**
 * Turns encrypted bytes into their plain text.
 */
interface Decryptor {
    fun decrypt(data: ByteArray): String
}
