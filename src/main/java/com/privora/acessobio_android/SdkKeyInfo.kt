/*
 * Gson-mapped key record whose three fields are read from matching JSON names. Setters are
 * private, so outside code can only read them, while Gson fills them by reflection.
 */
package com.privora.acessobio_android

import com.google.gson.annotations.SerializedName

class SdkKeyInfo {
    @SerializedName("appId")
    var appId: String? = null
        private set

    @SerializedName("expiryDate")
    var expiryDate: String? = null
        private set

    @SerializedName("key")
    var key: String? = null
        private set

    /**
     * The label reads SdkPk, not the class name.
     */
    override fun toString(): String {
        return "SdkPk(appId=$appId, expiryDate=$expiryDate, key=$key)"
    }

    /**
     * Equal when all three fields match; two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SdkKeyInfo) return false

        val sdkPk = other
        if (appId != sdkPk.appId) return false
        if (expiryDate != sdkPk.expiryDate) return false
        if (key != sdkPk.key) return false

        return true
    }

    /**
     * Combines the fields in the same order equals checks them, with the 31-multiplier scheme.
     */
    override fun hashCode(): Int {
        var result = appId!!.hashCode()
        result = 31 * result + expiryDate!!.hashCode()
        result = 31 * result + key!!.hashCode()
        return result
    }
}
