/*
 * Holds the mutable face-tracking state that SelfieXActivity reads and writes for each detected
 * face. The class has no logic of its own.
 */
package com.privora.acessobio_android

import android.graphics.PointF

/**
 * Per-screen state of the smart frame check. SelfieXActivity fills the eye span limits, the
 * landmark positions and the eye-open history from each detected face, and decides faceInside
 * against the guide lines of screenParams.
 *
 * The eye line must lie below posHorizontalLineTop + topMargin and no lower than referenceValue
 * (the bottom guide line). With useReference (large screens) the eye line may sit up to 20% of
 * referenceValue below it.
 */
class FaceTracker(
    val screenParams: ScreenParameters,
    val useReference: Boolean
) {
    /**
     * Bounds on the distance between the eyes; both stay 0 until the activity sets them.
     */
    var minEyeWidth: Float = 0f
    var maxEyeWidth: Float = 0f

    /**
     * Null until a face with these landmarks has been seen.
     */
    var leftEyePosition: PointF? = null
    var rightEyePosition: PointF? = null
    var nosePosition: PointF? = null

    /**
     * The latest left-eye open probability, 0 until the first face.
     */
    var leftEyeOpenProb: Float = 0f
    /** Left-eye open probabilities, one per analysed face, oldest first. */
    val eyeOpenHistory: MutableList<Float> = ArrayList()

    /**
     * Starts false, so no face counts as inside until the activity has checked one.
     */
    var faceInside: Boolean = false

    /** Extra distance below the top guide line the eye line must clear, in image units. */
    val topMargin: Float = 0f
    /** The lowest the eye line may sit: the bottom guide line, in image units. */
    val referenceValue: Float = screenParams.posHorizontalLineBottom
}
