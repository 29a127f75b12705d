// Stand-in for CameraX (androidx.camera.core.CameraInfo): CameraX is not served here.
package androidx.camera.core;

/** Facts about one camera of the stand-in device. */
public interface CameraInfo {
    /** CameraSelector.LENS_FACING_FRONT or LENS_FACING_BACK. */
    int getLensFacing();
}
