/*
 * Request body whose single field is serialized under the JSON key "packageName".
 */
package com.privora.acessobio_android.prepare

import com.google.gson.annotations.SerializedName

data class PrepareCameraRequest(
    @SerializedName("packageName") val packageName: String
)
