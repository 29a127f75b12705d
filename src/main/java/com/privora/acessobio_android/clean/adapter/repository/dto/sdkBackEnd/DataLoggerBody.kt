/*
 * Holds a description and an error text for a data-logger reply.
 */
package com.privora.acessobio_android.clean.adapter.repository.dto.sdkBackEnd

import com.privora.acessobio_android.StringBuilderFactory

data class DataLoggerBody(val desc: String, val error: String) {
    /**
     * Renders as DataLoggerBody(desc=..., error=...), with fields in constructor order.
     */
    override fun toString(): String {
        return StringBuilderFactory.create("DataLoggerBody(desc=")
            .append(desc).append(", error=").append(error).append(")").toString()
    }
}
