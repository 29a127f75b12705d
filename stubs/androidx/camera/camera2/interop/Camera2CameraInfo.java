// Stand-in for CameraX (androidx.camera.camera2.interop.Camera2CameraInfo): CameraX is not served
// here. Reads the Camera2 characteristics of a camera of the stand-in device.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.core.CameraInfo;
import androidx.camera.lifecycle.FakeCameraDevice;

/**
 * There is no getCameraId() here, unlike CameraX's Camera2CameraInfo.
 */
public final class Camera2CameraInfo {

    private final CameraInfo cameraInfo;

    private Camera2CameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public static Camera2CameraInfo from(CameraInfo cameraInfo) {
        if (!(cameraInfo instanceof FakeCameraDevice.Lens)) {
            throw new IllegalArgumentException("CameraInfo doesn't contain Camera2 implementation.");
        }
        return new Camera2CameraInfo(cameraInfo);
    }

    /** The value the camera reports for key, or null when it reports none. */
    @SuppressWarnings("unchecked")
    public <T> T getCameraCharacteristic(CameraCharacteristics.Key<T> key) {
        return (T) ((FakeCameraDevice.Lens) cameraInfo).getCharacteristic(key.getName());
    }
}
