/*
 * Models a data-logger reply with the same layout as the authentication reply, but with a
 * DataLoggerBody as its body.
 */
package com.privora.acessobio_android.clean.adapter.repository.dto.sdkBackEnd

import com.privora.acessobio_android.StringBuilderFactory

data class DataLoggerResponse(
    val dateTime: String,
    val endPointValidate: String,
    val success: Boolean,
    val body: DataLoggerBody,
    val extraBody: String
) {
    /**
     * Labels and field order match AuthenticationResponse's text form; only the prefix differs.
     */
    override fun toString(): String {
        return StringBuilderFactory.create("DataLoggerResponse(dateTime=")
            .append(dateTime).append(", endPointValidate=").append(endPointValidate).append(", success=").append(success).append(", body=")
            .append(body).append(", extraBody=").append(extraBody).append(")").toString()
    }
}
