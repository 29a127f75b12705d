package com.privora.acessobio_android

import com.privora.acessobio_android.facetec.FaceTecActivity
import com.facetec.sdk.FaceTecSessionResult
import com.facetec.sdk.FaceTecSessionStatus

/**
 * Maps a FaceTec session result to a Result2 for the unico check, then closes the activity.
 */
class FaceTecResultHandler(
    private val activity: FaceTecActivity,
) : FaceTecResultCallback {
    override fun onSuccess(sessionResult: FaceTecSessionResult) {
        // Matches on ordinals, so a null status becomes -1 and reaches the no-status branch.
        when (sessionResult.status?.ordinal ?: -1) {
            FaceTecSessionStatus.SESSION_COMPLETED_SUCCESSFULLY.ordinal -> {
                // Both audit trail arrays must be non-empty, because index 0 throws otherwise.
                FaceTecActivity.getUnicoCheck()
                    .onResult(Result2.SuccessResult(
                        FaceTecResult(
                            sessionResult.auditTrailCompressedBase64[0],
                            sessionResult.faceScanBase64,
                            sessionResult.lowQualityAuditTrailCompressedBase64[0]
                        )
                    ))
            }
            // Each status maps to a fixed numeric code; receivers of Result2 rely on these exact
            // numbers.
            FaceTecSessionStatus.CAMERA_PERMISSION_DENIED.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(20))
            }
            FaceTecSessionStatus.NO_CAMERA_AVAILABLE.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(21))
            }
            FaceTecSessionStatus.FACE_NOT_FOUND.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(30))
            }
            FaceTecSessionStatus.RETRY_CAMERA_PERMISSION_LOST.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(31))
            }
            FaceTecSessionStatus.RETRY_CAMERA_PERMISSION_LOST_TIMEOUT.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(32))
            }
            FaceTecSessionStatus.RETRY_CAMERA_PERMISSION_LOST_OBSCURED.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(33))
            }
            FaceTecSessionStatus.OCR_BIOMETRIC_POSSIBLY_DIFFERENT_PEOPLE.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(34))
            }
            FaceTecSessionStatus.OCR_DATA_VALIDATION_FAILED.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(35))
            }
            FaceTecSessionStatus.OCR_FIELD_COMPARISON_FAILED.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(36))
            }
            FaceTecSessionStatus.CAMERA_SHADOWING.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(37))
            }
            FaceTecSessionStatus.FREEMIUM_ZOOM_INITIALIZATION_FAILED.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(38))
            }
            FaceTecSessionStatus.FREEMIUM_ZOOM_UPSELL_TIMEOUT.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(40))
            }
            FaceTecSessionStatus.RETRY_TIMEOUT.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(41))
            }
            FaceTecSessionStatus.SESSION_UNSUCCESSFUL.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(42))
            }
            FaceTecSessionStatus.TOO_MANY_RETRIES.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(50))
            }
            FaceTecSessionStatus.UNKNOWN_INTERNAL_ERROR.ordinal  -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(61))
            }
            // No status was reported by the session
            -1 -> {
                FaceTecActivity.getUnicoCheck().onResult(Result2.ErrorResult(70))
            }
            else -> {
            }
        }
        // Runs for every status, including unlisted ones that send no result at all.
        activity.finish()
    }

    override fun onFailure() {
        // A failure without a session result reports code 11 and also closes the activity.
        FaceTecActivity.getUnicoCheck()
            .onResult(Result2.ErrorResult(11))
        activity.finish()
    }
}
