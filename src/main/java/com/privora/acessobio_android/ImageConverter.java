/*
 * Converts a camera YUV image into a Bitmap by computing every pixel in plain Java.
 */
package com.privora.acessobio_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

public final class ImageConverter {

    /**
     * Private, so the class is used only through its static method.
     */
    private ImageConverter() {
    }

    /**
     * Converts a YUV_420_888 frame (a Y plane and two chroma planes at half resolution, each with
     * its own row and pixel stride) into an ARGB_8888 bitmap of the frame's width and height. The
     * colours use the full-range BT.601 matrix that camera YUV frames are written with. The context
     * is not needed for the conversion.
     */
    public static Bitmap toBitmap(Image image, Context context) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();

        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int uRowStride = planes[1].getRowStride();
        int uPixelStride = planes[1].getPixelStride();
        int vRowStride = planes[2].getRowStride();
        int vPixelStride = planes[2].getPixelStride();

        // One int per pixel, so this array takes width × height × 4 bytes. A 1920×1080 frame needs
        // about 8 MB here and the same again in the bitmap.
        int[] colors = new int[width * height];
        for (int row = 0; row < height; row++) {
            // Each chroma sample covers a 2×2 block of pixels, so halving the row and column finds
            // it. Example: row 5, column 3 uses chroma row 2, column 1.
            int chromaRow = row >> 1;
            for (int col = 0; col < width; col++) {
                int chromaCol = col >> 1;
                // Samples are located by stride, not by width, because rows may be padded and the
                // chroma planes may be interleaved with a pixel stride of 2.
                int y = yBuffer.get(row * yRowStride + col * yPixelStride) & 0xff;
                // Chroma is centred on 128, so subtracting 128 gives a signed offset.
                int u = (uBuffer.get(chromaRow * uRowStride + chromaCol * uPixelStride) & 0xff) - 128;
                int v = (vBuffer.get(chromaRow * vRowStride + chromaCol * vPixelStride) & 0xff) - 128;

                // The coefficients are the BT.601 factors scaled by 65536, and >> 16 divides back
                // down. Example: 91881 / 65536 ≈ 1.402, the V factor for red.
                int r = y + ((91881 * v) >> 16);
                int g = y - ((22554 * u + 46802 * v) >> 16);
                int b = y + ((116130 * u) >> 16);

                // Clamping is needed because the sums can leave the range 0 to 255. Example: y 250
                // with v +100 gives r 250 + 140 = 390, which clamps to 255. The alpha byte is
                // always 0xff.
                colors[row * width + col] = 0xff000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
        // createBitmap copies the array into a new immutable bitmap.
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
