/*
 * Computes HMAC-based one-time passwords from a Base32-encoded secret and a numeric counter. The
 * constructor validates the settings a Builder collected. generate then decodes the secret, hashes
 * the counter as eight big-endian bytes and truncates the digest to a fixed number of decimal
 * digits. Subclasses supply the counter, and the Builder uses a self type so that its setters
 * return the concrete builder for chaining.
 */
package io.unico.unicosdkbase.totp

import java.nio.ByteBuffer
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.experimental.and
import kotlin.math.pow
import org.apache.commons.codec.binary.Base32

open class OTP(builder: TOTP.Builder) {

    private var passwordLength: Int
    private var algorithm: HMACAlgorithm?
    private var secret: ByteArray

    /**
     * Length and secret are checked here, not in the builder setters, so bad values surface only
     * when build runs. A length of 5 or 9, or an empty secret, throws IllegalArgumentException.
     */
    init {
        if (!validatePasswordLength(builder.passwordLength)) {
            throw IllegalArgumentException("Password length must be between 6 and 8 digits")
        }
        if (builder.secret.isEmpty()) {
            throw IllegalArgumentException("Secret must not be empty")
        }

        passwordLength = builder.passwordLength
        algorithm = builder.algorithm
        secret = builder.secret
    }

    /**
     * Generate password with a numeric counter
     *
     * @param counter the moving factor, must not be negative
     * @return the generated password
     */
    @Throws(IllegalStateException::class)
    open fun generate(counter: Long): String {

        if (counter < 0) {
            throw IllegalArgumentException("Counter must be greater than or equal to 0")
        }

        // The stored secret is Base32 text and is decoded again on every call.
        val hash = generateHash(decodeBase32(secret), longToBytes(counter))

        return getCodeFromHash(hash)
    }

    private fun decodeBase32(value: ByteArray): ByteArray {
        return Base32().decode(value)
    }

    private fun longToBytes(value: Long): ByteArray {
        // ByteBuffer writes big-endian, so counter 1 becomes seven zero bytes followed by 0x01.
        return ByteBuffer.allocate(LONG_BYTES).putLong(value).array()
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    private fun generateHash(secret: ByteArray, data: ByteArray): ByteArray {
        val key = SecretKeySpec(secret, "RAW")
        // The builder defaults to SHA1 and its setter takes only a non-null value, so algorithm is
        // set by the time it is read here.
        val mac = Mac.getInstance(algorithm!!.hMACName)
        mac.init(key)
        return mac.doFinal(data)
    }

    private fun getCodeFromHash(hash: ByteArray): String {
        // Dynamic truncation: the low nibble of the last byte selects four bytes of the hash
        val offset = (hash[hash.size - 1] and 0xf.toByte()).toInt()
        // The offset ranges from 0 to 15, so bytes up to index 18 are read, and every listed
        // algorithm yields at least 20 bytes. For example, a last byte of 0x5A gives offset 10 and
        // reads bytes 10 through 13.
        val binary = ByteBuffer.wrap(
            byteArrayOf(hash[offset], hash[offset + 1], hash[offset + 2], hash[offset + 3])
        ).int
        // Clearing the top bit keeps the value non-negative before the modulus, which is 1,000,000
        // for a length of 6.
        val otp = (binary and SIGN_BIT_CLEAR_MASK).toLong() % 10.0.pow(passwordLength.toDouble()).toLong()
        // Zero-padding keeps the width fixed, so 42 at length 6 prints as 000042.
        return String.format("%0" + passwordLength + "d", otp)
    }

    /**
     * Accepts only 6, 7 or 8.
     */
    private fun validatePasswordLength(passwordLength: Int) =
        passwordLength in MIN_PASSWORD_LENGTH until MAX_PASSWORD_LENGTH + 1

    abstract class Builder<T : OTP, B : Builder<T, B>> protected constructor(
        val secret: ByteArray
    ) {
        /**
         * Setters on this builder store values without checking them; OTP's constructor validates
         * them later.
         */
        var passwordLength = DEFAULT_PASSWORD_LENGTH
        var algorithm =
            DEFAULT_HMAC_ALGORITHM

        /**
         * Sets the password length
         *
         * @param passwordLength the password length
         * @return this builder
         */
        fun withPasswordLength(passwordLength: Int): B {
            this.passwordLength = passwordLength
            return topBuilder
        }

        /**
         * Sets the hash algorithm
         *
         * @param algorithm the hash algorithm
         * @return this builder
         */
        fun withAlgorithm(algorithm: HMACAlgorithm): B {
            this.algorithm = algorithm
            return topBuilder
        }

        protected abstract val topBuilder: B
        abstract fun build(): T

        private companion object {
            val DEFAULT_HMAC_ALGORITHM = HMACAlgorithm.SHA1
            private const val DEFAULT_PASSWORD_LENGTH = 6
        }
    }

    private companion object {
        private const val MIN_PASSWORD_LENGTH = 6
        private const val MAX_PASSWORD_LENGTH = 8
        private const val FOUR = 4
        private const val TWO = 2
        private const val THREE = 3
        private const val LONG_BYTES = Long.SIZE_BYTES
        private const val SIGN_BIT_CLEAR_MASK = 0x7FFFFFFF
    }
}
