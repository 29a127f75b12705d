/*
 * Wraps a single statusLogs flag and prints it as Features(statusLogs=true) or
 * Features(statusLogs=false).
 */
package com.privora.acessobio_android.clean.adapter.repository.dto.sdkBackEnd

import com.privora.acessobio_android.StringBuilderFactory

data class Features(val statusLogs: Boolean) {
    override fun toString(): String {
        return StringBuilderFactory.create("Features(statusLogs=")
            .append(statusLogs).append(")").toString()
    }
}
