// Stand-in for CameraX (androidx.camera.view.PreviewView): CameraX is not served here. A plain
// FrameLayout whose surface provider records the preview size the camera asked it to show.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    private Size previewResolution;

    /**
     * Unlike CameraX, which hands the request a Surface and shows the frames, this provider only
     * records the size it asked for.
     */
    private final Preview.SurfaceProvider surfaceProvider =
            request -> previewResolution = request.getResolution();

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** The size of the preview the bound camera draws here, or null before a camera is bound. */
    public Size getPreviewResolution() {
        return previewResolution;
    }
}
