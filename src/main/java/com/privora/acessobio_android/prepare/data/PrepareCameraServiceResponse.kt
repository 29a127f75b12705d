/*
 * Gson-mapped payload of the camera prepare call; each JSON key matches its property name exactly.
 */
package com.privora.acessobio_android.prepare.data

import com.privora.acessobio_android.SdkKeyInfo
import com.google.gson.annotations.SerializedName

/**
 * SdkPk, EnableLogo and MetaTags are declared nullable; all other fields are non-null.
 */
class PrepareCameraServiceResponse(
    @SerializedName("Dk") val Dk: String,
    @SerializedName("Ec") val Ec: String,
    @SerializedName("SdkPk") val SdkPk: SdkKeyInfo?,
    @SerializedName("Token") val Token: String,
    @SerializedName("EnableLogo") val EnableLogo: Boolean? = false,
    @SerializedName("MetaTags") val MetaTags: List<String>? = emptyList(),
    @SerializedName("CameraType") val CameraType: Int
)
