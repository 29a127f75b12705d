// Stand-in for ML Kit face detection (what stands in front of the camera): ML Kit is not served
// here. Not part of the real library: the static API through which tests place faces.
package com.google.mlkit.vision.face;

import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The faces in front of the camera: none until place() is called. Every detector reports them
 * for every image it processes. Tests call clear() first.
 */
public final class FaceScene {

    private static List<Face> faces = Collections.emptyList();
    private static Exception failure;
    private static int processed;
    private static InputImage lastImage;

    private FaceScene() {
    }

    /** Puts these faces (and only these) in front of the camera. */
    public static synchronized void place(Face... placed) {
        faces = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(placed)));
    }

    /** No faces, no failure, counters back to 0. */
    public static synchronized void clear() {
        faces = Collections.emptyList();
        failure = null;
        processed = 0;
        lastImage = null;
    }

    /** While set (non-null), every process() fails with this exception. */
    public static synchronized void setFailure(Exception exception) {
        failure = exception;
    }

    public static synchronized List<Face> getFaces() {
        return faces;
    }

    /** How many images detectors processed since clear(). */
    public static synchronized int getProcessedCount() {
        return processed;
    }

    /** The image processed last, or null. */
    public static synchronized InputImage getLastImage() {
        return lastImage;
    }

    static synchronized Exception onProcess(InputImage image) {
        processed++;
        lastImage = image;
        return failure;
    }
}
