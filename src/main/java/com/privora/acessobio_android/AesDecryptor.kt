/*
 * Implements Decryptor with a fixed built-in key. Each call builds its own Cipher, so calls share
 * no cipher state.
 */
package com.privora.acessobio_android

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts AES ciphertext (ECB mode, PKCS#5 padding) with the SDK's own 16-byte key and reads the
 * plain bytes as UTF-8. Ciphertext made with another key, or bytes that are not whole AES blocks,
 * throw a javax.crypto exception.
 */
class AesDecryptor : Decryptor {

    override fun decrypt(data: ByteArray): String {
        // A new Cipher on every call, because a Cipher instance is not thread-safe and would
        // otherwise need locking.
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY.toByteArray(Charsets.US_ASCII), ALGORITHM))
        // doFinal removes the PKCS#5 padding before the UTF-8 decode. Byte sequences that are not
        // valid UTF-8 become replacement characters rather than an error.
        return String(cipher.doFinal(data), Charsets.UTF_8)
    }

    companion object {
        const val ALGORITHM = "AES"
        const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

        /**
         * The key host_info, host_key and the meta tags are encrypted with: 16 ASCII characters,
         * so AES-128.
         */
        const val KEY = "4BlJz0fHycFkct25"
    }
}
