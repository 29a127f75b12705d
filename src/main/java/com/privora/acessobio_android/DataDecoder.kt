/*
 * Contract that turns an encoded string into its decrypted string form.
 */
package com.privora.acessobio_android

interface DataDecoder {
    fun decryptData(data: String): String
}
