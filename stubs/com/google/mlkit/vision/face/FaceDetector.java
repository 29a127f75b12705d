// Stand-in for ML Kit (com.google.mlkit.vision.face.FaceDetector): ML Kit is not served here.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

/** Finds the faces in an image (the stand-in: those FaceScene placed in front of the camera). */
public interface FaceDetector extends Closeable {

    Task<List<Face>> process(InputImage image);

    @Override
    void close();
}
