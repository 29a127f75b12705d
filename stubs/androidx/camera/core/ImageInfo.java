// Stand-in for CameraX (androidx.camera.core.ImageInfo): CameraX is not served here.
package androidx.camera.core;

public interface ImageInfo {
    /** Degrees the image must turn clockwise to be upright. */
    int getRotationDegrees();

    long getTimestamp();
}
