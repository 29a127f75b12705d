/*
 * Turns the outcome of a FaceTec session into a Result2, sends it to the shared
 * FaceTecActivity.unicoCheck receiver and then closes the activity. A completed session yields
 * Success with the first audit-trail image, the face scan and the first low-quality audit-trail
 * image. Every other status maps to a fixed numeric Error, and onFailure sends code 11. Each call
 * makes exactly one callback, and finish follows it.
 */
package com.privora.acessobio_android

import com.privora.acessobio_android.facetec.FaceTecActivity
import com.facetec.sdk.FaceTecSessionResult
import com.facetec.sdk.FaceTecSessionStatus

class FaceTecResultHandler(
    private val activity: FaceTecActivity,
) : FaceTecResultCallback {
    override fun onSuccess(sessionResult: FaceTecSessionResult) {
        // A null status becomes -1, which no enum ordinal can equal because ordinals start at 0,
        // so it lands in the -1 branch. Example: a FACE_NOT_FOUND status matches its ordinal and
        // sends Error(30).
        when (sessionResult.status?.ordinal ?: -1) {
            // Both audit-trail arrays need at least one entry. Index 0 of an empty array would
            // throw before the callback and before finish.
            FaceTecSessionStatus.SESSION_COMPLETED_SUCCESSFULLY.ordinal -> {
                FaceTecActivity.unicoCheck
                    .onCallback(Result2.Success(
                        FaceTecResult(
                            sessionResult.auditTrailCompressedBase64[0],
                            sessionResult.faceScanBase64,
                            sessionResult.lowQualityAuditTrailCompressedBase64[0]
                        )
                    ))
            }
            // Each branch sends one fixed code. The codes skip numbers (38 is followed by 40), so
            // they cannot be derived from the order of the ordinals.
            FaceTecSessionStatus.CAMERA_PERMISSION_DENIED.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(20))
            }
            FaceTecSessionStatus.NO_CAMERA_AVAILABLE.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(21))
            }
            FaceTecSessionStatus.FACE_NOT_FOUND.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(30))
            }
            FaceTecSessionStatus.RETRY_CAMERA_PERMISSION_LOST.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(31))
            }
            FaceTecSessionStatus.RETRY_CAMERA_PERMISSION_LOST_TIMEOUT.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(32))
            }
            FaceTecSessionStatus.RETRY_CAMERA_PERMISSION_LOST_OBSCURED.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(33))
            }
            FaceTecSessionStatus.OCR_BIOMETRIC_POSSIBLY_DIFFERENT_PEOPLE.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(34))
            }
            FaceTecSessionStatus.OCR_DATA_VALIDATION_FAILED.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(35))
            }
            FaceTecSessionStatus.OCR_FIELD_COMPARISON_FAILED.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(36))
            }
            FaceTecSessionStatus.CAMERA_SHADOWING.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(37))
            }
            FaceTecSessionStatus.FREEMIUM_ZOOM_INITIALIZATION_FAILED.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(38))
            }
            FaceTecSessionStatus.FREEMIUM_ZOOM_UPSELL_TIMEOUT.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(40))
            }
            FaceTecSessionStatus.RETRY_TIMEOUT.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(41))
            }
            FaceTecSessionStatus.SESSION_UNSUCCESSFUL.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(42))
            }
            FaceTecSessionStatus.TOO_MANY_RETRIES.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(50))
            }
            FaceTecSessionStatus.UNKNOWN_INTERNAL_ERROR.ordinal  -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(61))
            }
            // No status was reported by the session
            -1 -> {
                // Shares code 70 with the else branch, so the receiver cannot tell a missing
                // status from an unlisted one.
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(70))
            }
            // Any other status (such as a user cancel) ended the session as well
            else -> {
                FaceTecActivity.unicoCheck.onCallback(Result2.Error(70))
            }
        }
        // Runs for every status.
        activity.finish()
    }

    /**
     * Sends Error(11) with no session data, then finishes the activity just as onSuccess does.
     */
    override fun onFailure() {
        FaceTecActivity.unicoCheck
            .onCallback(Result2.Error(11))
        activity.finish()
    }
}
