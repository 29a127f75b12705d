// Stand-in for ML Kit (com.google.mlkit.vision.face.FaceDetection): ML Kit is not served here.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public final class FaceDetection {

    private FaceDetection() {
    }

    public static FaceDetector getClient() {
        return getClient(new FaceDetectorOptions.Builder().build());
    }

    /**
     * A detector that reports the faces FaceScene placed in front of the camera, as these options
     * let it: landmarks only with LANDMARK_MODE_ALL, probabilities only with
     * CLASSIFICATION_MODE_ALL, tracking ids only with tracking enabled.
     */
    public static FaceDetector getClient(final FaceDetectorOptions options) {
        return new FaceDetector() {
            private boolean closed;

            @Override
            public Task<List<Face>> process(InputImage image) {
                if (closed) {
                    return Task.forException(new IllegalStateException("This detector is already closed!"));
                }
                Exception failure = FaceScene.onProcess(image);
                if (failure != null) {
                    return Task.forException(failure);
                }
                List<Face> placed = FaceScene.getFaces();
                List<Face> found = new ArrayList<>();
                // minFaceSize is ignored here, where ML Kit drops smaller faces.
                for (int i = 0; i < placed.size(); i++) {
                    // The tracking id is the list index, not followed per face across frames as in
                    // ML Kit.
                    found.add(placed.get(i).as(options, i));
                }
                return Task.forResult(found);
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }
}
