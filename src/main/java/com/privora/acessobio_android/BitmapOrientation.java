/*
 * Turns camera frames into upright bitmaps and JPEG Base64 strings. convertImage converts an Image
 * through ImageConverter and straightens it with correctOrientation; in the 3x4 selfie case it
 * also mirrors the result left to right. correctOrientation reads the EXIF orientation of a JPEG
 * re-encoding for selfies, and otherwise rotates by a fixed 90 degrees. Every rotation goes
 * through rotateBitmap, which leaves portrait bitmaps untouched. encodeJpegBase64 compresses at a
 * quality chosen by bitmap size.
 */
package com.privora.acessobio_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitmapOrientation {

    public static Bitmap convertImage(Image mediaImage, boolean isSelfie3x4, Context context){
        if(isSelfie3x4){
            Bitmap bitmapOrientation = correctOrientation(true, ImageConverter.toBitmap(mediaImage, context));
            try {
                int w = bitmapOrientation.getWidth();
                int h = bitmapOrientation.getHeight();
                Matrix matrix = new Matrix();
                // A scale of -1 about the centre flips the image horizontally; the pivot uses
                // integer division, so a 721-wide bitmap pivots at 360.
                matrix.postScale(-1, 1, w / 2, h / 2);
                return Bitmap.createBitmap(bitmapOrientation, 0, 0, w, h, matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                // Runs on both success and failure and recycles the unmirrored bitmap; the caller
                // keeps only the mirrored result.
                bitmapOrientation.recycle();
                System.gc();
            }
        }else {
            return correctOrientation(false, ImageConverter.toBitmap(mediaImage, context));
        }
    }

    public static Bitmap correctOrientation(boolean isSelfie, Bitmap bitmap) {

        Bitmap rotatedBitmap = bitmap;

        if (isSelfie) {

            int imageOrientation = 0;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The bitmap is re-encoded at quality 100 so ExifReader can parse it as a JPEG; a read
            // failure is only logged, and processing goes on with whatever the reader holds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            byte[] imageData = outputStream.toByteArray();

            if (imageData != null) {
                ExifReader reader = new ExifReader();
                try {
                    reader.read(imageData);
                } catch (IOException e) {
                    Log.w("CameraExif", "Failed to read EXIF data", e);
                }
                int orientationTag = ExifReader.TAG_ORIENTATION;
                // O IFD fica nos 16 bits altos do identificador da tag
                int ifd;
                // A zero entry count sets ifd to -1 instead of the IFD taken from the high bits.
                if (reader.getEntryCounts().get(orientationTag) == 0) {
                    ifd = -1;
                } else {
                    ifd = orientationTag >>> 16;
                }
                // The value is looked up in the IFD taken from the tag id, keyed by the tag's low
                // 16 bits; a miss at any step leaves exifValue null and the orientation 0.
                Object exifValue = null;
                if (ExifTag.isValidIfd(ifd)) {
                    ExifData exifData = reader.exifData;
                    short tagId = (short) orientationTag;
                    IfdDirectory ifdDirectory = exifData.getIfd(ifd);
                    if (ifdDirectory != null) {
                        ExifTag tag = (ExifTag) ifdDirectory.tags.get(tagId);
                        if (tag != null) {
                            exifValue = tag.value;
                        }
                    }
                }
                int valueInt = 0;
                // Only a long[] value is used, and only its first element; any other value type
                // falls back to 0.
                if (exifValue instanceof long[]) {
                    long[] longValues = (long[]) exifValue;
                    int[] intValues = new int[longValues.length];
                    for (int i = 0; i < longValues.length; i++) {
                        intValues[i] = (int) longValues[i];
                    }
                    if (intValues.length > 0) {
                        valueInt = intValues[0];
                    }
                }
                // The cast keeps only the low 16 bits of the value.
                imageOrientation = (short) valueInt;
            }

            // Maps EXIF orientation codes 3, 6 and 8 to 180, 90 and 270 degrees; any other code,
            // including the 0 from a missing tag, becomes 0.
            switch (imageOrientation) {
                case 3:
                    imageOrientation = 180;
                    break;
                case 6:
                    imageOrientation = 90;
                    break;
                case 8:
                    imageOrientation = 270;
                    break;
                default:
                    imageOrientation = 0;
                    break;
            }

            // 0 rotates by -90, 180 by 90 and 270 by -180, while 90 has no case and keeps the
            // bitmap. For example, a missing tag gives 0 and a -90 turn, applied only to a
            // landscape bitmap.
            switch (imageOrientation) {
                case 0:
                    rotatedBitmap = rotateBitmap(bitmap, -90);
                    break;
                case 180:
                    rotatedBitmap = rotateBitmap(bitmap, 90);
                    break;
                case 270:
                    rotatedBitmap = rotateBitmap(bitmap, -180);
                    break;

            }

        } else {

            // Non-selfie frames always get a 90 degree turn, again skipped for portrait bitmaps.
            rotatedBitmap = rotateBitmap(bitmap, 90);

        }

        return rotatedBitmap;
    }

    public static String encodeJpegBase64(Bitmap bitmap){
        try {

            if (bitmap == null) {
                throw new IllegalArgumentException("Bitmap inválido.");
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // getByteCount is the uncompressed pixel size. A 720x1280 bitmap at 4 bytes per pixel
            // is 3,686,400 bytes, which is above 3,000,000, so it is saved at quality 70; smaller
            // bitmaps use 90.
            int imageTotalLength = bitmap.getByteCount();
            if (imageTotalLength > 3000000) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }

            byte[] imageBytes = stream.toByteArray();

            // NO_WRAP gives one line with no breaks. Any failure returns null, including a null
            // bitmap, whose exception is caught below.
            return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // A portrait bitmap (width below height) is returned as is, so rotation applies only
            // to landscape or square input.
            if (w < h) {
                return bitmap;
            } else {
                Matrix mtx = new Matrix();
                mtx.postRotate(degree);
                return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is rethrown after logging, and the finally block still requests a GC.
            throw e;
        } finally {
            System.gc();
        }
    }
}
