/*
 * Derives a time-based one-time password by passing OTP the number of whole periods elapsed in a
 * timestamp. That timestamp is fixed when the builder is created. Because it is stored, now
 * returns the same code on every call for one TOTP instance.
 */
package io.unico.unicosdkbase.totp

import java.util.concurrent.TimeUnit

class TOTP internal constructor(builder: TOTP.Builder, private val currentTimeMillis: Long) :
    OTP(builder),
    TOTPGenerator {
    private var period: Int

    init {
        period = builder.period
    }

    override fun now(): String {
        return super.generate(calculateCounter(period))
    }

    private fun calculateCounter(period: Int): Long {
        // Integer division floors, so 90,000 ms with a 30-second period gives counter 3, and
        // 119,999 ms still gives 3.
        return currentTimeMillis / TimeUnit.SECONDS.toMillis(period.toLong())
    }

    class Builder(
        secret: ByteArray,
        private val currentTimeMillis: Long = System.currentTimeMillis()
    ) : OTP.Builder<TOTP, TOTP.Builder>(secret) {

        var period = DEFAULT_PERIOD

        /**
         * Sets the time-step period in seconds
         *
         * @param period the time-step in seconds
         * @return this builder
         */
        fun withPeriod(period: Int): TOTP.Builder {
            // Unlike length, period is checked immediately, and 0 or a negative value throws.
            if (period < 1) {
                throw IllegalArgumentException("Period must be at least 1 second")
            }
            this.period = period
            return this
        }

        override val topBuilder: TOTP.Builder
            get() {
                return this
            }

        override fun build(): TOTP {
            return TOTP(this, currentTimeMillis)
        }

        private companion object {
            private const val DEFAULT_PERIOD = 30
        }
    }
}
