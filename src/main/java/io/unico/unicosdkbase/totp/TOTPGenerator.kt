package io.unico.unicosdkbase.totp

/**
 * Generate TOTP Based on the current time
 */
interface TOTPGenerator {
    /**
     * Method to retrieve the TOTP passkey code.
     *
     * @return Generated TOTP Code
     */
    fun now(): String
}
