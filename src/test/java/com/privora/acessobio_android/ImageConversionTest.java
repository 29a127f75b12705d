/*
 * Builds YUV_420_888 test frames from a colour function with YuvTestImage, converts them with
 * ImageConverter.toBitmap and BitmapOrientation.convertImage, and compares the pixels against the
 * expected colours within a small tolerance. assertColor is also used by ExifOrientationTest.
 */
package com.privora.acessobio_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Camera frames (YUV_420_888) turned into bitmaps, and the 3x4 selfie's mirror. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageConversionTest {
    private static final int RED = Color.rgb(200, 50, 50);
    private static final int GREEN = Color.rgb(50, 180, 50);
    private static final int BLUE = Color.rgb(50, 100, 200);
    private static final int GRAY = Color.rgb(128, 128, 128);

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each of red, green and blue may differ by up to 3, and alpha is not compared, so colour
     * rounding in the conversion does not fail the check.
     */
    static void assertColor(int expected, int actual) {
        String message = String.format("expected #%08X, got #%08X", expected, actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 3);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 3);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }

    @Test
    public void yuvFrameBecomesBitmapOfItsSizeAndColours() {
        // Four quadrants of 8x6 pixels each.
        YuvTestImage frame = new YuvTestImage(16, 12, (x, y) ->
                y < 6 ? (x < 8 ? RED : GREEN) : (x < 8 ? BLUE : GRAY));

        // The conversion needs a Context as well as the frame.
        Bitmap bitmap = ImageConverter.toBitmap(frame, context);

        assertEquals(16, bitmap.getWidth());
        assertEquals(12, bitmap.getHeight());
        // Every pixel is checked, including the quadrant borders at x 8 and y 6; even sizes keep
        // those borders on the 2x2 chroma blocks of 4:2:0 data.
        for (int y = 0; y < 12; y++) {
            for (int x = 0; x < 16; x++) {
                assertColor(y < 6 ? (x < 8 ? RED : GREEN) : (x < 8 ? BLUE : GRAY), bitmap.getPixel(x, y));
            }
        }
    }

    @Test
    public void convertImageForSelfie3x4MirrorsLeftToRight() {
        // A portrait frame keeps its orientation, so only the mirror changes it.
        YuvTestImage frame = new YuvTestImage(12, 16, (x, y) -> x < 6 ? RED : BLUE);

        // true selects the 3x4 selfie handling, which mirrors the frame.
        Bitmap bitmap = BitmapOrientation.convertImage(frame, true, context);

        assertEquals(12, bitmap.getWidth());
        assertEquals(16, bitmap.getHeight());
        // Mirroring a 12-wide frame maps x to 11 - x, so x 1, RED before, now shows BLUE, and x 10
        // shows RED.
        assertColor(BLUE, bitmap.getPixel(1, 8));
        assertColor(RED, bitmap.getPixel(10, 8));
    }
}
