/*
 * Builds a YUV_420_888 test Image from an RGB colour function. The constructor fills a padded luma
 * array and one interleaved chroma array in a single pass over the pixels, and then exposes them
 * as three planes through FakeCameraDevice's YuvPlane. The U and V planes are views into the same
 * chroma array one byte apart, as a camera gives them, so code reading pixel and row strides is
 * exercised as it would be on a device. Timestamp, transform and scaling mode are fixed at 0, and
 * close() does nothing.
 */
package com.privora.acessobio_android;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.lifecycle.FakeCameraDevice.YuvPlane;

import java.nio.ByteBuffer;

/**
 * A YUV_420_888 frame built from RGB colours, laid out as a camera gives it: a padded Y plane and
 * interleaved chroma planes (pixel stride 2) with padded rows.
 */
final class YuvTestImage extends Image {
    interface ColorAt {
        int color(int x, int y);
    }

    /**
     * Every row carries 8 extra bytes, so code that takes rows as width bytes long reads the wrong
     * bytes.
     */
    private static final int ROW_PADDING = 8;

    private final int width;
    private final int height;
    private final Plane[] planes;

    YuvTestImage(int width, int height, ColorAt colorAt) {
        this.width = width;
        this.height = height;
        // For a 720-pixel width, each luma row is 728 bytes, and a 1280-row frame takes 728 * 1280
        // bytes.
        int yRowStride = width + ROW_PADDING;
        byte[] y = new byte[yRowStride * height];
        // Each chroma row holds width / 2 V-U pairs, which is width bytes, plus the same padding.
        int chromaRowStride = width + ROW_PADDING;
        // V and U interleaved (V U V U ...), each chroma sample covering a 2x2 block.
        byte[] vu = new byte[chromaRowStride * (height / 2)];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = colorAt.color(col, row);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                // Full-range BT.601 luma; white (255, 255, 255) gives 255.
                y[row * yRowStride + col] = (byte) clamp(Math.round(0.299 * r + 0.587 * g + 0.114 * b));
                // Only the top-left pixel of each 2x2 block sets chroma; the other three pixels do
                // not change it.
                if (row % 2 == 0 && col % 2 == 0) {
                    // A pair's V sits at twice its chroma column, which is col itself; at row 4,
                    // col 6 with stride 728 this gives 2 * 728 + 6 = 1462.
                    int at = (row / 2) * chromaRowStride + col;
                    // For white, V and U both come to 128; pure red gives V = 255.5, which rounds
                    // to 256 and is clamped to 255.
                    vu[at] = (byte) clamp(Math.round(0.5 * r - 0.418688 * g - 0.081312 * b + 128));
                    vu[at + 1] = (byte) clamp(Math.round(-0.168736 * r - 0.331264 * g + 0.5 * b + 128));
                }
            }
        }
        // V starts at byte 0 and U at byte 1; both views are one byte shorter than the array, so
        // they are the same length.
        ByteBuffer vBuffer = ByteBuffer.wrap(vu, 0, vu.length - 1).slice();
        ByteBuffer uBuffer = ByteBuffer.wrap(vu, 1, vu.length - 1).slice();
        planes = new Plane[]{
                new YuvPlane(ByteBuffer.wrap(y), yRowStride, 1),
                new YuvPlane(uBuffer, chromaRowStride, 2),
                new YuvPlane(vBuffer, chromaRowStride, 2),
        };
    }

    /**
     * Takes the long that Math.round returns and limits it to a byte's 0..255 before the narrowing
     * cast.
     */
    private static int clamp(long v) {
        return (int) Math.max(0, Math.min(255, v));
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    @Override
    public void close() {
    }
}
