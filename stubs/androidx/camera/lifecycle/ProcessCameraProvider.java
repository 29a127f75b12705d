// Stand-in for CameraX (androidx.camera.lifecycle.ProcessCameraProvider): CameraX is not served
// here. The provider of the process is ready at once; binding opens a camera of FakeCameraDevice.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    /** A future that is already done and holds the provider of this process. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // Context is ignored and the future is already done, whereas CameraX sets the provider up
        // in the background, so its future may still be pending on return.
        return new DoneFuture<>(INSTANCE);
    }

    /**
     * Opens the first camera the selector (and the use cases' own selectors) keep and binds the use cases to it until the owner is
     * destroyed; a camera bound before is unbound first.
     *
     * @throws IllegalArgumentException when the selector keeps no camera
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
                                  UseCase... useCases) {
        return FakeCameraDevice.bind(lifecycleOwner, cameraSelector, useCases);
    }

    public void unbindAll() {
        FakeCameraDevice.unbindAll();
    }

    /** A future completed with its value at construction; listeners run on their executor. */
    private static final class DoneFuture<V> implements ListenableFuture<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
