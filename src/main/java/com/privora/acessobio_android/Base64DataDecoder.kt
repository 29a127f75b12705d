/*
 * Base64-decodes the input text, then returns what the Decryptor makes of those bytes.
 */
package com.privora.acessobio_android

import android.util.Base64

class Base64DataDecoder(
    private val service: Decryptor
) : DataDecoder {
    override fun decryptData(data: String): String {
        return service.decrypt(Base64.decode(data, Base64.DEFAULT))
    }
}
