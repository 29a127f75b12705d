// Stand-in for CameraX (androidx.camera.core.ImageProxy): CameraX is not served here.
package androidx.camera.core;

import android.media.Image;

/** One camera frame handed to an analyzer; close() gives the frame back to the camera. */
public interface ImageProxy extends AutoCloseable {
    /**
     * There is no getPlanes() here, unlike CameraX's ImageProxy; planes are reached only through
     * getImage().
     */
    @Override
    void close();

    int getWidth();

    int getHeight();

    int getFormat();

    @ExperimentalGetImage
    Image getImage();

    ImageInfo getImageInfo();
}
