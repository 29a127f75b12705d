/*
 * Carries one id string for a token request, with equality and copy from the data class and the
 * text form from toString.
 */
package com.privora.acessobio_android.clean.adapter.repository.dto.sdkBackEnd

import com.privora.acessobio_android.StringBuilderFactory

data class GetTokenRequest(val id: String) {
    override fun toString(): String {
        return StringBuilderFactory.create("GetTokenRequest(id=")
            .append(id)
            .append(")")
            .toString()
    }
}
