/*
 * Carries the token, its validation time and the feature flags that an authentication reply
 * returns.
 */
package com.privora.acessobio_android.clean.adapter.repository.dto.sdkBackEnd

import com.privora.acessobio_android.StringBuilderFactory

data class AuthenticationBody(val token: String, val validateAt: String, val features: Features) {
    override fun toString(): String {
        // Appends each field after its label, in constructor order.
        return StringBuilderFactory.create("AuthenticationBody(token=")
            .append(token).append(", validateAt=").append(validateAt).append(", features=").append(features).append(")").toString()
    }
}
