/*
 * Maps each supported hash to the Mac algorithm name that OTP passes to Mac.getInstance.
 */
package io.unico.unicosdkbase.totp

enum class HMACAlgorithm(val hMACName: String) {
    SHA1("HmacSHA1"),
    SHA256("HmacSHA256"),
    SHA512("HmacSHA512")
}
