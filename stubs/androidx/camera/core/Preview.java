// Stand-in for CameraX (androidx.camera.core.Preview): CameraX is not served here.
package androidx.camera.core;

/** The preview use case: once bound, the camera asks its surface provider for a surface. */
public final class Preview extends UseCase {

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private SurfaceProvider surfaceProvider;

    Preview() {
    }

    /**
     * This only stores the provider. CameraX also sends a new SurfaceRequest to a provider set on
     * an already bound Preview.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
