/*
 * Gson target for the token reply, read from the JSON field Token.
 */
package com.privora.acessobio_android.facetec.session

import com.google.gson.annotations.SerializedName

data class FaceTecSessionTokenServiceResponse(
    @SerializedName("Token")
    val Token:String
)
