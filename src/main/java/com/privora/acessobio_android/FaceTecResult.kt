package com.privora.acessobio_android

/**
 * A completed liveness session: the audit trail image (also the result's image), the face scan
 * and the low-quality audit trail image, all Base64.
 */
data class FaceTecResult(
    val auditTrailImage: String,
    val faceScan: String,
    val lowQualityAuditTrailImage: String
) : Base64Result(auditTrailImage)
