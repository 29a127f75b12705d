// Stand-in for the liveness SDK (com.facetec.sdk), which is not served: only the members this project reads.
package com.facetec.sdk

/** What a liveness session ends with. status is null when the session reported none. */
class FaceTecSessionResult(
    val status: FaceTecSessionStatus?,
    val auditTrailCompressedBase64: Array<String> = emptyArray(),
    val faceScanBase64: String = "",
    val lowQualityAuditTrailCompressedBase64: Array<String> = emptyArray(),
)
