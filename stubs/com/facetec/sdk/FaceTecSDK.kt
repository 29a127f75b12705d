// Stand-in for the liveness SDK (com.facetec.sdk), which is not served: only the members this project calls.
// Its licence check always refuses: initializeInProductionMode never succeeds.
package com.facetec.sdk

import android.content.Context
import android.os.Build

object FaceTecSDK {

    private var auditTrailType: FaceTecAuditTrailType? = null
    private var customization: FaceTecCustomization? = null
    private var lowLightCustomization: FaceTecCustomization? = null

    /** The audit trail type last set. */
    @JvmStatic
    fun getAuditTrailType(): FaceTecAuditTrailType? = auditTrailType

    /** The normal customization last handed over. */
    @JvmStatic
    fun getCustomization(): FaceTecCustomization? = customization

    /** The low-light customization last handed over. */
    @JvmStatic
    fun getLowLightCustomization(): FaceTecCustomization? = lowLightCustomization

    abstract class InitializeCallback {
        abstract fun onCompletion(successful: Boolean)
    }

    @JvmStatic
    fun setAuditTrailType(type: FaceTecAuditTrailType) {
        auditTrailType = type
    }

    /**
     * The licence check. The stand-in holds no key and accepts none: it always reports failure.
     */
    @JvmStatic
    fun initializeInProductionMode(
        context: Context,
        productionKeyText: String,
        deviceKeyIdentifier: String,
        publicFaceScanEncryptionKey: String,
        callback: InitializeCallback,
    ) {
        callback.onCompletion(false)
    }

    @JvmStatic
    fun createFaceTecAPIUserAgentString(sessionId: String): String {
        val agent = "liveness-sdk-stand-in (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
        return if (sessionId.isEmpty()) agent else "$agent session/$sessionId"
    }

    @JvmStatic
    fun setCustomization(customization: FaceTecCustomization) {
        this.customization = customization
    }

    @JvmStatic
    fun setLowLightCustomization(customization: FaceTecCustomization) {
        lowLightCustomization = customization
    }
}
