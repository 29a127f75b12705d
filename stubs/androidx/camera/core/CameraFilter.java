// Stand-in for CameraX (androidx.camera.core.CameraFilter): CameraX is not served here.
package androidx.camera.core;

import java.util.List;

/** Narrows or reorders the cameras a CameraSelector offers. */
public interface CameraFilter {
    List<CameraInfo> filter(List<CameraInfo> cameraInfos);
}
