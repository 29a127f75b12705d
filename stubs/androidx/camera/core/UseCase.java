// Stand-in for CameraX (androidx.camera.core.UseCase): CameraX is not served here.
package androidx.camera.core;

/** Base of what can be bound to a camera: preview, capture, analysis. */
public abstract class UseCase {
}
