// Stand-in for CameraX (androidx.camera.camera2.interop.ExperimentalCamera2Interop): CameraX is
// not served here.
package androidx.camera.camera2.interop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the Camera2 interop API, which callers opt in to. */
@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalCamera2Interop {
}
