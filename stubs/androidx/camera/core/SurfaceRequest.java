// Stand-in for CameraX (androidx.camera.core.SurfaceRequest): CameraX is not served here.
package androidx.camera.core;

import android.util.Size;

/** A camera's request for a surface to draw its preview on. */
public final class SurfaceRequest {
    private final Size resolution;

    /**
     * Carries only a size here; CameraX's request also waits for a surface to be handed back
     * through provideSurface.
     */
    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }
}
