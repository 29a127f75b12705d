// Stand-in for CameraX (androidx.camera.core.CameraSelector): CameraX is not served here. Picks
// cameras of the stand-in device by lens facing, then runs the added camera filters in order.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

public final class CameraSelector {

    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    private final Integer lensFacing;
    private final List<CameraFilter> filters;

    CameraSelector(Integer lensFacing, List<CameraFilter> filters) {
        this.lensFacing = lensFacing;
        this.filters = filters;
    }

    /** The lens facing this selector requires, or null when it requires none. */
    public Integer getLensFacing() {
        return lensFacing;
    }

    /** Keeps the cameras with the required lens facing, then applies each filter in turn. */
    public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            if (lensFacing == null || info.getLensFacing() == lensFacing) {
                result.add(info);
            }
        }
        for (CameraFilter f : filters) {
            result = new ArrayList<>(f.filter(result));
        }
        return result;
    }

    public static final class Builder {
        private Integer lensFacing;
        private final List<CameraFilter> filters = new ArrayList<>();

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder addCameraFilter(CameraFilter cameraFilter) {
            filters.add(cameraFilter);
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing, new ArrayList<>(filters));
        }
    }
}
