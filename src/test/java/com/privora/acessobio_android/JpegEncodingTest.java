/*
 * Checks that BitmapOrientation.encodeJpegBase64 yields Base64 text decoding to a JPEG with the
 * bitmap's own width and height, and that a null bitmap gives null.
 */
package com.privora.acessobio_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Base64 JPEG that ends a capture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JpegEncodingTest {

    @Test
    public void encodeJpegBase64DecodesToJpegOfBitmapSize() {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(10, 120, 200));

        byte[] jpeg = Base64.decode(BitmapOrientation.encodeJpegBase64(bitmap), Base64.DEFAULT);

        // Java bytes are signed, so & 0xff turns the marker bytes into 0xFF and 0xD8 for
        // comparison.
        assertEquals(0xFF, jpeg[0] & 0xff);
        assertEquals(0xD8, jpeg[1] & 0xff);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds only the headers are read; outMimeType, outWidth and outHeight
        // are filled in and no pixels are decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(30, bounds.outWidth);
        assertEquals(20, bounds.outHeight);
    }

    @Test
    public void encodeJpegBase64OfNullIsNull() {
        // A null bitmap yields null rather than an empty string.
        assertNull(BitmapOrientation.encodeJpegBase64(null));
    }
}
