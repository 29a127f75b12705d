/*
 * Builds small JPEGs in memory and splices in an EXIF APP1 segment holding one Orientation entry,
 * then checks that ExifReader reads the value back in both TIFF byte orders and reports nothing
 * for a JPEG without EXIF. It also checks BitmapOrientation.correctOrientation on selfie bitmaps,
 * using halves so that any rotation shows up as a change in which colour sits where. Native
 * graphics mode makes Bitmap compression and pixel reads run for real.
 */
package com.privora.acessobio_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** EXIF orientation read back from JPEG bytes, and the selfie's orientation correction. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExifOrientationTest {
    private static final int RED = Color.rgb(200, 50, 50);
    private static final int BLUE = Color.rgb(50, 100, 200);

    /**
     * Column x is i % width, so with width 40 columns 0 to 19 are RED and 20 to 39 are BLUE,
     * whatever the height.
     */
    private static Bitmap halves(int width, int height) {
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = (i % width) < width / 2 ? RED : BLUE;
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static byte[] plainJpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // At quality 90 the 8x8 image gives a small JPEG that starts with SOI and carries no EXIF.
        halves(8, 8).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The plain JPEG with an APP1 "Exif" segment after SOI holding IFD0 with one Orientation entry. */
    private static byte[] jpegWithOrientation(int orientation, ByteOrder order) {
        // 26 bytes hold the 8-byte TIFF header, the 2-byte entry count, one 12-byte entry and the
        // 4-byte next-IFD offset.
        ByteBuffer tiff = ByteBuffer.allocate(26).order(order);
        // "II" marks little-endian and "MM" big-endian TIFF data; the ByteBuffer order writes
        // every later number to match.
        tiff.put(order == ByteOrder.LITTLE_ENDIAN ? (byte) 'I' : (byte) 'M');
        tiff.put(order == ByteOrder.LITTLE_ENDIAN ? (byte) 'I' : (byte) 'M');
        // 42 is the TIFF magic number, and offset 8 puts IFD0 directly after the header.
        tiff.putShort((short) 42).putInt(8);
        tiff.putShort((short) 1);
        // Tag 0x0112 is Orientation, type 3 is SHORT, count 1; the value fills the first two bytes
        // of the 4-byte value field and zero pads the rest.
        tiff.putShort((short) 0x0112).putShort((short) 3).putInt(1).putShort((short) orientation).putShort((short) 0);
        // A next-IFD offset of 0 ends the IFD chain.
        tiff.putInt(0);

        byte[] jpeg = plainJpeg();
        byte[] exifHeader = {'E', 'x', 'i', 'f', 0, 0};
        // The APP1 length counts its own 2 bytes plus the 6-byte Exif header and the 26-byte TIFF
        // block, 34, but not the FF E1 marker, which the allocation adds as a further 2 bytes.
        int segmentLength = 2 + exifHeader.length + tiff.capacity();
        ByteBuffer out = ByteBuffer.allocate(jpeg.length + 2 + segmentLength);
        // The first two bytes are the SOI marker, and APP1 goes right after them.
        out.put(jpeg, 0, 2);
        out.put((byte) 0xFF).put((byte) 0xE1).putShort((short) segmentLength);
        out.put(exifHeader).put(tiff.array());
        out.put(jpeg, 2, jpeg.length - 2);
        return out.array();
    }

    /**
     * Returns null when ExifReader counted no Orientation entry; otherwise the upper 16 bits of
     * TAG_ORIENTATION select the IFD and the lower 16 bits, cast to short, are the tag key, and
     * the value comes back as a long array.
     */
    private static Object orientationOf(byte[] jpeg) throws Exception {
        ExifReader reader = new ExifReader();
        reader.read(jpeg);
        if (reader.getEntryCounts().get(ExifReader.TAG_ORIENTATION) == 0) {
            return null;
        }
        IfdDirectory ifd = reader.exifData.getIfd(ExifReader.TAG_ORIENTATION >>> 16);
        return ((ExifTag) ifd.tags.get((short) ExifReader.TAG_ORIENTATION)).value;
    }

    @Test
    public void orientation3IsReadBack() throws Exception {
        assertArrayEquals(new long[]{3}, (long[]) orientationOf(jpegWithOrientation(3, ByteOrder.BIG_ENDIAN)));
    }

    @Test
    public void orientation6IsReadBackInIntelByteOrder() throws Exception {
        // Same layout in little-endian order, so the reader must honour the "II" mark.
        assertArrayEquals(new long[]{6}, (long[]) orientationOf(jpegWithOrientation(6, ByteOrder.LITTLE_ENDIAN)));
    }

    @Test
    public void orientation8IsReadBack() throws Exception {
        assertArrayEquals(new long[]{8}, (long[]) orientationOf(jpegWithOrientation(8, ByteOrder.BIG_ENDIAN)));
    }

    @Test
    public void jpegWithoutExifReadsAsEmpty() throws Exception {
        ExifReader reader = new ExifReader();
        reader.read(plainJpeg());
        assertEquals(0, reader.getEntryCounts().get(ExifReader.TAG_ORIENTATION));
        // Without EXIF the reader builds no IFD 0 at all.
        assertNull(reader.exifData.getIfd(0));
    }

    @Test
    public void landscapeSelfieTurnsByTheAngleOfItsOrientation() {
        // Re-encoding a bitmap writes no EXIF, so the orientation counts as 0 and the switch turns
        // the bitmap -90 degrees: its right half comes to the top.
        Bitmap rotated = BitmapOrientation.correctOrientation(true, halves(40, 20));

        // The 40x20 landscape bitmap comes back 20x40 after a quarter turn.
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        // The sample at y 5 lies in the top half and the one at y 35 in the bottom half; BLUE on
        // top shows the right half moved up.
        ImageConversionTest.assertColor(BLUE, rotated.getPixel(10, 5));
        ImageConversionTest.assertColor(RED, rotated.getPixel(10, 35));
    }

    @Test
    public void portraitSelfieIsLeftAsItIs() {
        Bitmap portrait = halves(20, 40);
        // A portrait selfie comes back as the very same Bitmap object, not a copy.
        assertSame(portrait, BitmapOrientation.correctOrientation(true, portrait));
    }
}
