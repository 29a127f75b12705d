// Stand-in for CameraX (androidx.camera.core.Camera): CameraX is not served here.
package androidx.camera.core;

/** The camera a bindToLifecycle call opened. */
public interface Camera {
    /**
     * There is no getCameraControl() here, unlike CameraX's Camera.
     */
    CameraInfo getCameraInfo();
}
