// Stand-in for CameraX (the camera hardware behind androidx.camera.lifecycle.ProcessCameraProvider):
// CameraX is not served here. Not part of the real library: this is the device the stand-in opens,
// with the static API tests drive it through.
package androidx.camera.lifecycle;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.media.Image;
import android.util.Size;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A phone with a front and a back camera. Binding (ProcessCameraProvider.bindToLifecycle) opens
 * one; then each deliverFrame() call hands the bound analyzer, on the analyzer's executor, one
 * frame: a plain picture of one colour, YUV_420_888, of the size the analysis asked for.
 * With the main-thread executor under Robolectric, idle the main looper after deliverFrame().
 * Tests call reset() first.
 */
public final class FakeCameraDevice {

    /** One camera of the device, with its lens facing and Camera2 characteristics. */
    public static final class Lens implements CameraInfo, Camera {
        private final int lensFacing;
        private final Map<String, Object> characteristics = new HashMap<>();

        /** hardwareLevel: a CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_* value, or null for none. */
        public Lens(int lensFacing, Integer hardwareLevel) {
            this.lensFacing = lensFacing;
            characteristics.put(CameraCharacteristics.LENS_FACING.getName(),
                    lensFacing == CameraSelector.LENS_FACING_FRONT
                            ? CameraMetadata.LENS_FACING_FRONT : CameraMetadata.LENS_FACING_BACK);
            if (hardwareLevel != null) {
                characteristics.put(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL.getName(), hardwareLevel);
            }
        }

        @Override
        public int getLensFacing() {
            return lensFacing;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        /** The characteristic of that key name (CameraCharacteristics.Key.getName()), or null. */
        public Object getCharacteristic(String keyName) {
            return characteristics.get(keyName);
        }
    }

    private static final int DEFAULT_COLOR = 0xFF7F8C99;

    private static List<CameraInfo> lenses;
    private static LifecycleOwner owner;
    private static LifecycleEventObserver ownerObserver;
    private static Integer requestedLensFacing;
    private static Lens boundLens;
    private static ImageAnalysis analysis;
    private static ImageCapture imageCapture;
    private static Preview preview;
    private static FrameProxy openFrame;
    private static int pictureColor;
    private static int rotationDegrees;
    private static int framesDelivered;

    static {
        reset();
    }

    private FakeCameraDevice() {
    }

    /** Unbinds, puts back the two default lenses, the default colour and rotation 0. */
    public static synchronized void reset() {
        unbindAll();
        lenses = new ArrayList<>(Arrays.asList(
                new Lens(CameraSelector.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL),
                new Lens(CameraSelector.LENS_FACING_FRONT, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)));
        requestedLensFacing = null;
        pictureColor = DEFAULT_COLOR;
        rotationDegrees = 0;
        framesDelivered = 0;
    }

    /** Replaces the device's cameras (none at all makes every bind fail). */
    public static synchronized void setLenses(Lens... newLenses) {
        lenses = new ArrayList<>(Arrays.asList(newLenses));
    }

    /** The colour (ARGB) of the plain picture the next frames show. */
    public static synchronized void setPictureColor(int argb) {
        pictureColor = argb;
    }

    /** The rotation the next frames report in ImageInfo.getRotationDegrees(). */
    public static synchronized void setRotationDegrees(int degrees) {
        rotationDegrees = degrees;
    }

    /** The lens facing the selector of the last bind asked for (null before any bind). */
    public static synchronized Integer getRequestedLensFacing() {
        return requestedLensFacing;
    }

    /** The camera open now, or null. */
    public static synchronized Lens getBoundLens() {
        return boundLens;
    }

    public static synchronized boolean isBound() {
        return boundLens != null;
    }

    /** The bound analysis use case, or null. */
    public static synchronized ImageAnalysis getImageAnalysis() {
        return analysis;
    }

    /** The bound capture use case, or null. */
    public static synchronized ImageCapture getImageCapture() {
        return imageCapture;
    }

    /** The size of the frames the bound analysis receives, or null when none is bound. */
    public static synchronized Size getFrameSize() {
        return analysis == null ? null : analysis.getResolution();
    }

    /** How many frames went to analyzers since reset(). */
    public static synchronized int getFramesDelivered() {
        return framesDelivered;
    }

    /** True while the analyzer holds a frame it has not closed. */
    public static synchronized boolean isFrameOpen() {
        return openFrame != null && !openFrame.closed;
    }

    /**
     * Hands the bound analyzer the next frame through its executor. Returns false, and hands
     * nothing, when no analyzer is bound, the owner is not started, or (keep-only-latest) the
     * analyzer has not closed the frame before.
     */
    public static boolean deliverFrame() {
        final ImageAnalysis.Analyzer analyzer;
        final FrameProxy frame;
        synchronized (FakeCameraDevice.class) {
            if (analysis == null || analysis.getAnalyzer() == null || analysis.getExecutor() == null) {
                return false;
            }
            if (!owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                return false;
            }
            // The frame is simply dropped here. CameraX's keep-only-latest instead keeps the
            // newest frame and hands it to the analyzer once the open one is closed.
            if (analysis.getBackpressureStrategy() == ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST && isFrameOpen()) {
                return false;
            }
            Size size = analysis.getResolution();
            // Timestamps step by 33,333,333 ns per frame, a steady 30 frames per second counted
            // from zero, whereas CameraX reports the sensor's own timestamps.
            frame = new FrameProxy(size.getWidth(), size.getHeight(), pictureColor, rotationDegrees,
                    framesDelivered * 33_333_333L);
            openFrame = frame;
            framesDelivered++;
            analyzer = analysis.getAnalyzer();
            analysis.getExecutor().execute(() -> analyzer.analyze(frame));
        }
        return true;
    }

    /**
     * Here any thread may bind, and every earlier binding is dropped first.
     * ProcessCameraProvider.bindToLifecycle must run on the main thread, and it adds the given use
     * cases to those already bound.
     */
    static synchronized Camera bind(LifecycleOwner lifecycleOwner, CameraSelector selector, UseCase... useCases) {
        List<CameraInfo> kept = selector.filter(lenses);
        // As CameraX does, the camera filters of the use cases' own selectors apply as well.
        for (UseCase useCase : useCases) {
            CameraSelector own = useCase instanceof ImageAnalysis ? ((ImageAnalysis) useCase).getCameraSelector()
                    : useCase instanceof ImageCapture ? ((ImageCapture) useCase).getCameraSelector() : null;
            if (own != null) {
                kept = own.filter(kept);
            }
        }
        if (kept.isEmpty()) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        unbindAll();
        requestedLensFacing = selector.getLensFacing();
        boundLens = (Lens) kept.get(0);
        owner = lifecycleOwner;
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                analysis = (ImageAnalysis) useCase;
            } else if (useCase instanceof ImageCapture) {
                imageCapture = (ImageCapture) useCase;
            } else if (useCase instanceof Preview) {
                preview = (Preview) useCase;
            }
        }
        if (preview != null && preview.getSurfaceProvider() != null) {
            // The preview's size follows the analysis here, else 1280x720. CameraX picks the
            // preview size on its own from the sizes the camera supports.
            Size size = analysis != null ? analysis.getResolution() : new Size(1280, 720);
            preview.getSurfaceProvider().onSurfaceRequested(new SurfaceRequest(size));
        }
        final LifecycleOwner boundOwner = lifecycleOwner;
        ownerObserver = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                synchronized (FakeCameraDevice.class) {
                    if (owner == boundOwner) {
                        unbindAll();
                    }
                }
            }
        };
        lifecycleOwner.getLifecycle().addObserver(ownerObserver);
        return boundLens;
    }

    static synchronized void unbindAll() {
        if (owner != null && ownerObserver != null) {
            owner.getLifecycle().removeObserver(ownerObserver);
        }
        owner = null;
        ownerObserver = null;
        boundLens = null;
        analysis = null;
        imageCapture = null;
        preview = null;
        openFrame = null;
    }

    /** A frame: its Image holds the picture in YUV_420_888. */
    static final class FrameProxy implements ImageProxy, ImageInfo {
        private final YuvImage image;
        private final int rotation;
        private final long timestamp;
        volatile boolean closed;

        FrameProxy(int width, int height, int argb, int rotation, long timestamp) {
            this.image = new YuvImage(width, height, argb, timestamp);
            this.rotation = rotation;
            this.timestamp = timestamp;
        }

        @Override
        public void close() {
            closed = true;
            image.close();
        }

        @Override
        public int getWidth() {
            return image.getWidth();
        }

        @Override
        public int getHeight() {
            return image.getHeight();
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public Image getImage() {
            return image;
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Override
        public int getRotationDegrees() {
            return rotation;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * A YUV_420_888 image laid out as most phone cameras do: a Y plane (pixel stride 1, row stride
     * = width), then U and V planes of pixel stride 2 and row stride = width that share one
     * interleaved V,U,V,U... block (NV21 order), each buffer ending on its last sample.
     * Width and height are even. Full-range BT.601 colour.
     */
    static final class YuvImage extends Image {
        private final int width;
        private final int height;
        private final long timestamp;
        private final Plane[] planes;

        YuvImage(int width, int height, int argb, long timestamp) {
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
            int r = (argb >> 16) & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int b = argb & 0xFF;
            byte y = clamp(0.299 * r + 0.587 * g + 0.114 * b);
            byte u = clamp(-0.168736 * r - 0.331264 * g + 0.5 * b + 128);
            byte v = clamp(0.5 * r - 0.418688 * g - 0.081312 * b + 128);

            byte[] luma = new byte[width * height];
            Arrays.fill(luma, y);
            byte[] chroma = new byte[width * (height / 2)];
            for (int i = 0; i < chroma.length; i += 2) {
                chroma[i] = v;
                chroma[i + 1] = u;
            }
            planes = new Plane[]{
                    new YuvPlane(ByteBuffer.wrap(luma), width, 1),
                    new YuvPlane(ByteBuffer.wrap(chroma, 1, chroma.length - 1).slice(), width, 2),
                    new YuvPlane(ByteBuffer.wrap(chroma, 0, chroma.length - 1).slice(), width, 2),
            };
            mIsImageValid = true;
        }

        private static byte clamp(double value) {
            return (byte) Math.max(0, Math.min(255, (int) Math.round(value)));
        }

        @Override
        public int getFormat() {
            throwISEIfImageIsInvalid();
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            throwISEIfImageIsInvalid();
            return width;
        }

        @Override
        public int getHeight() {
            throwISEIfImageIsInvalid();
            return height;
        }

        @Override
        public long getTimestamp() {
            throwISEIfImageIsInvalid();
            return timestamp;
        }

        public int getTransform() {
            return 0;
        }

        public int getScalingMode() {
            return 0;
        }

        @Override
        public Rect getCropRect() {
            throwISEIfImageIsInvalid();
            return new Rect(0, 0, width, height);
        }

        @Override
        public Plane[] getPlanes() {
            throwISEIfImageIsInvalid();
            return planes.clone();
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }

    /** One plane of a YUV image: its buffer, row stride and pixel stride. */
    public static final class YuvPlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        public YuvPlane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
