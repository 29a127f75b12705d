/*
 * Adapts a TOTP.Builder to the StringProvider contract, so any StringProvider consumer reads the
 * current one-time code through getValue.
 */
package com.privora.acessobio_android

import io.unico.unicosdkbase.totp.TOTP

/**
 * Gives the current TOTP code of the builder's secret. The TOTP is built on each call, so an
 * unusable secret (for example an empty one) fails only when a code is asked for.
 */
class TotpCodeGenerator(
    private val builder: TOTP.Builder
) : StringProvider {
    override fun getValue(): String {
        return builder.build().now()
    }
}
