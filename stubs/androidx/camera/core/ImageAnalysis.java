// Stand-in for CameraX (androidx.camera.core.ImageAnalysis): CameraX is not served here.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

/**
 * The analysis use case: once bound, the camera hands its analyzer frames of getResolution() on
 * the analyzer's executor.
 */
public final class ImageAnalysis extends UseCase {

    /** A frame arriving while the analyzer still holds an unclosed one is dropped. */
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    /**
     * Here deliverFrame hands a new frame over even while the last one is still open. Under this
     * strategy CameraX holds frames back in its image queue until earlier ones are closed.
     */
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final Size defaultResolution;
    private final Size maxResolution;
    private final Size targetResolution;
    private final int backpressureStrategy;
    private final CameraSelector cameraSelector;
    private Executor executor;
    private Analyzer analyzer;

    ImageAnalysis(Size defaultResolution, Size maxResolution, Size targetResolution,
                  int backpressureStrategy, CameraSelector cameraSelector) {
        this.defaultResolution = defaultResolution;
        this.maxResolution = maxResolution;
        this.targetResolution = targetResolution;
        this.backpressureStrategy = backpressureStrategy;
        this.cameraSelector = cameraSelector;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Analyzer getAnalyzer() {
        return analyzer;
    }

    public int getBackpressureStrategy() {
        return backpressureStrategy;
    }

    public CameraSelector getCameraSelector() {
        return cameraSelector;
    }

    public Size getTargetResolution() {
        return targetResolution;
    }

    /**
     * The size of the frames: the target resolution, else the default one, else 640x480; each
     * side is held to the maximum resolution when one is set.
     */
    public Size getResolution() {
        // Frames here always come at exactly this size, whereas CameraX takes the target
        // resolution only as a preference and picks among the sizes the camera supports.
        Size size = targetResolution != null ? targetResolution
                : defaultResolution != null ? defaultResolution : new Size(640, 480);
        if (maxResolution != null) {
            size = new Size(Math.min(size.getWidth(), maxResolution.getWidth()),
                    Math.min(size.getHeight(), maxResolution.getHeight()));
        }
        return size;
    }

    public static final class Builder {
        private Size defaultResolution;
        private Size maxResolution;
        private Size targetResolution;
        private int backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST;
        private CameraSelector cameraSelector;

        public Builder setDefaultResolution(Size size) {
            this.defaultResolution = size;
            return this;
        }

        public Builder setMaxResolution(Size size) {
            this.maxResolution = size;
            return this;
        }

        public Builder setTargetResolution(Size size) {
            this.targetResolution = size;
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            this.backpressureStrategy = strategy;
            return this;
        }

        public Builder setCameraSelector(CameraSelector cameraSelector) {
            this.cameraSelector = cameraSelector;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(defaultResolution, maxResolution, targetResolution,
                    backpressureStrategy, cameraSelector);
        }
    }
}
