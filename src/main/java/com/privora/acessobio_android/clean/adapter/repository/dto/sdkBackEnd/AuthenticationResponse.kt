/*
 * Models an authentication reply: timestamp, validating endpoint, success flag, parsed body and
 * extra text, plus a readable text form.
 */
package com.privora.acessobio_android.clean.adapter.repository.dto.sdkBackEnd

import com.privora.acessobio_android.StringBuilderFactory

data class AuthenticationResponse(
    val dateTime: String,
    val endPointValidate: String,
    val success: Boolean,
    val body: AuthenticationBody,
    val extraBody: String
) {
    /**
     * Overrides the data class default but keeps its Name(field=value, ...) layout, field by
     * field.
     */
    override fun toString(): String {
        return StringBuilderFactory.create("AuthenticationResponse(dateTime=")
            .append(dateTime).append(", endPointValidate=").append(endPointValidate).append(", success=").append(success).append(", body=")
            .append(body).append(", extraBody=").append(extraBody).append(")").toString()
    }
}
