// Stand-in for ML Kit (com.google.mlkit.vision.face.Face): ML Kit is not served here. Tests make
// faces with Face.Builder and place them in front of the camera with FaceScene.place.
package com.google.mlkit.vision.face;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A detected face: box, head angles, landmarks and the classification probabilities. */
public final class Face {

    private final Rect boundingBox;
    private final Integer trackingId;
    private final float headEulerAngleX;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;
    private final Float smilingProbability;
    private final Map<Integer, FaceLandmark> landmarks;

    private Face(Rect boundingBox, Integer trackingId, float x, float y, float z, Float leftEye,
                 Float rightEye, Float smiling, Map<Integer, FaceLandmark> landmarks) {
        this.boundingBox = boundingBox;
        this.trackingId = trackingId;
        this.headEulerAngleX = x;
        this.headEulerAngleY = y;
        this.headEulerAngleZ = z;
        this.leftEyeOpenProbability = leftEye;
        this.rightEyeOpenProbability = rightEye;
        this.smilingProbability = smiling;
        this.landmarks = landmarks;
    }

    public Rect getBoundingBox() {
        return new Rect(boundingBox);
    }

    /** Set only by a detector with tracking enabled. */
    public Integer getTrackingId() {
        return trackingId;
    }

    /** Pitch, in degrees. */
    public float getHeadEulerAngleX() {
        return headEulerAngleX;
    }

    /** Yaw, in degrees. */
    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    /** Roll, in degrees. */
    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }

    /** Null unless the detector classifies (CLASSIFICATION_MODE_ALL). */
    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    public Float getSmilingProbability() {
        return smilingProbability;
    }

    /** Null unless the detector finds landmarks (LANDMARK_MODE_ALL) and the face has this one. */
    public FaceLandmark getLandmark(int landmarkType) {
        return landmarks.get(landmarkType);
    }

    public List<FaceLandmark> getAllLandmarks() {
        return Collections.unmodifiableList(new ArrayList<>(landmarks.values()));
    }

    /** This face as a detector with these options reports it. */
    Face as(FaceDetectorOptions options, Integer trackingId) {
        // This stub has no contours: ML Kit's getContour and getAllContours are absent, whatever
        // the detector's options.
        boolean classify = options.getClassificationMode() == FaceDetectorOptions.CLASSIFICATION_MODE_ALL;
        boolean marks = options.getLandmarkMode() == FaceDetectorOptions.LANDMARK_MODE_ALL;
        return new Face(boundingBox, options.isTrackingEnabled() ? trackingId : null,
                headEulerAngleX, headEulerAngleY, headEulerAngleZ,
                classify ? leftEyeOpenProbability : null,
                classify ? rightEyeOpenProbability : null,
                classify ? smilingProbability : null,
                marks ? landmarks : Collections.<Integer, FaceLandmark>emptyMap());
    }

    /**
     * Builds a face to place in front of the camera. Defaults: an empty box, angles 0, eyes open
     * (0.9), not smiling (0.1), no landmarks.
     */
    public static final class Builder {
        /**
         * Face.Builder has no counterpart in ML Kit, where faces come only from a detector.
         */
        private Rect boundingBox = new Rect();
        private float x;
        private float y;
        private float z;
        private Float leftEye = 0.9f;
        private Float rightEye = 0.9f;
        private Float smiling = 0.1f;
        private final Map<Integer, FaceLandmark> landmarks = new LinkedHashMap<>();

        public Builder setBoundingBox(Rect box) {
            this.boundingBox = new Rect(box);
            return this;
        }

        /** Pitch (x), yaw (y) and roll (z), in degrees. */
        public Builder setHeadEulerAngles(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public Builder setLeftEyeOpenProbability(Float probability) {
            this.leftEye = probability;
            return this;
        }

        public Builder setRightEyeOpenProbability(Float probability) {
            this.rightEye = probability;
            return this;
        }

        public Builder setSmilingProbability(Float probability) {
            this.smiling = probability;
            return this;
        }

        public Builder setLandmark(int landmarkType, float px, float py) {
            landmarks.put(landmarkType, new FaceLandmark(landmarkType, new PointF(px, py)));
            return this;
        }

        public Face build() {
            return new Face(new Rect(boundingBox), null, x, y, z, leftEye, rightEye, smiling,
                    Collections.unmodifiableMap(new LinkedHashMap<>(landmarks)));
        }
    }
}
