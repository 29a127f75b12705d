// Stand-in for CameraX (androidx.camera.core.ExperimentalGetImage): CameraX is not served here.
package androidx.camera.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks ImageProxy.getImage(), which callers opt in to. */
@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalGetImage {
}
