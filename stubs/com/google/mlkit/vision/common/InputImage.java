// Stand-in for ML Kit (com.google.mlkit.vision.common.InputImage): ML Kit is not served here.
package com.google.mlkit.vision.common;

import android.media.Image;

/** An image handed to a detector, with the rotation that makes it upright. */
public final class InputImage {

    private final Image mediaImage;
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final int format;

    private InputImage(Image mediaImage, int rotationDegrees) {
        this.mediaImage = mediaImage;
        this.width = mediaImage.getWidth();
        this.height = mediaImage.getHeight();
        this.format = mediaImage.getFormat();
        this.rotationDegrees = rotationDegrees;
    }

    /** rotationDegrees: 0, 90, 180 or 270. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        if (rotationDegrees % 90 != 0) {
            throw new IllegalArgumentException("Invalid rotation: " + rotationDegrees);
        }
        // Folds any multiple of 90 into 0 to 270, so -90 gives 270 and 450 gives 90, where ML Kit
        // throws for anything but 0, 90, 180 or 270.
        return new InputImage(image, ((rotationDegrees % 360) + 360) % 360);
    }

    public Image getMediaImage() {
        return mediaImage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getFormat() {
        return format;
    }
}
