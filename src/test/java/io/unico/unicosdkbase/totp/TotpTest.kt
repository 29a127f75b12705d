/*
 * Checks TOTP codes from TOTP.Builder against the RFC 6238 SHA-1 vectors, using a Base32 secret
 * and a time in milliseconds, and checks the builder's errors for bad arguments.
 */
package io.unico.unicosdkbase.totp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TotpTest {

    // RFC 6238's SHA1 seed "12345678901234567890" in Base32.
    private val secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ".toByteArray()

    /**
     * The builder takes milliseconds, so seconds are scaled by 1000; 59 s becomes 59000.
     */
    private fun totp(seconds: Long) = TOTP.Builder(secret, seconds * 1000)

    @Test
    fun givesRfc6238Sha1CodesWithEightDigits() {
        mapOf(
            59L to "94287082",
            1111111109L to "07081804",
            1111111111L to "14050471",
            1234567890L to "89005924",
            2000000000L to "69279037",
            20000000000L to "65353130"
        ).forEach { (time, code) ->
            assertEquals("T=$time", code, totp(time).withPasswordLength(8).build().now())
        }
    }

    @Test
    fun givesSixDigitsByDefault() {
        // The six-digit code is the last six digits of the eight-digit one, because the truncated
        // value is reduced mod 10^6 instead of 10^8: 94287082 gives 287082.
        assertEquals("287082", totp(59).build().now())
        assertEquals("081804", totp(1111111109).build().now())
    }

    @Test
    fun refusesAPeriodBelowOneALengthOutsideSixToEightAndAnEmptySecret() {
        // A bad period throws as soon as withPeriod is called, while a bad length throws only at
        // build().
        assertEquals("Period must be at least 1 second",
            assertThrows(IllegalArgumentException::class.java) { totp(59).withPeriod(0) }.message)
        for (length in listOf(5, 9)) {
            assertEquals("Password length must be between 6 and 8 digits",
                assertThrows(IllegalArgumentException::class.java) { totp(59).withPasswordLength(length).build() }.message)
        }
        assertEquals("Secret must not be empty",
            assertThrows(IllegalArgumentException::class.java) { TOTP.Builder(byteArrayOf(), 0).build() }.message)
    }
}
