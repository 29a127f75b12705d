// Stand-in for CameraX (androidx.camera.core.ImageCapture): CameraX is not served here.
package androidx.camera.core;

/** The still-capture use case; the stand-in keeps its settings only. */
public final class ImageCapture extends UseCase {

    private final int targetRotation;
    private final CameraSelector cameraSelector;

    ImageCapture(int targetRotation, CameraSelector cameraSelector) {
        this.targetRotation = targetRotation;
        this.cameraSelector = cameraSelector;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public CameraSelector getCameraSelector() {
        return cameraSelector;
    }

    public static final class Builder {
        /**
         * Defaults to 0 here; CameraX defaults the target rotation to the default display's
         * rotation when the use case is built.
         */
        private int targetRotation;
        private CameraSelector cameraSelector;

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Builder setCameraSelector(CameraSelector cameraSelector) {
            this.cameraSelector = cameraSelector;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetRotation, cameraSelector);
        }
    }
}
