/*
 * Holds one EXIF entry as ExifReader.readIfd creates it: tag id, IFD slot, TIFF type code and
 * decoded value. Its equality compares all four, so two IFDs can be compared entry by entry.
 */
package com.privora.acessobio_android;

import java.util.Arrays;

/**
 * One EXIF entry as read from an IFD. The value is typed by the entry's TIFF type: the integer
 * types give long[], the rational types Rational[], ASCII a String and any other type the raw
 * bytes.
 */
public final class ExifTag {
    /**
     * TIFF type codes as stored in an IFD entry. They also index ExifReader.TYPE_SIZES.
     */
    public static final short TYPE_UNSIGNED_BYTE = 1;
    public static final short TYPE_ASCII = 2;
    public static final short TYPE_UNSIGNED_SHORT = 3;
    public static final short TYPE_UNSIGNED_LONG = 4;
    public static final short TYPE_UNSIGNED_RATIONAL = 5;
    public static final short TYPE_SIGNED_BYTE = 6;
    public static final short TYPE_UNDEFINED = 7;
    public static final short TYPE_SIGNED_SHORT = 8;
    public static final short TYPE_SIGNED_LONG = 9;
    public static final short TYPE_SIGNED_RATIONAL = 10;

    public final short id;
    public final int ifd;
    public final short type;
    public final Object value;

    public ExifTag(short id, int ifd, short type, Object value) {
        this.id = id;
        this.ifd = ifd;
        this.type = type;
        this.value = value;
    }

    /**
     * IFD ids run from 0 to 4, the five slots of ExifData.
     */
    public static boolean isValidIfd(int ifd) {
        return ifd >= 0 && ifd < IfdDirectory.ifdIndexes.length;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExifTag)) {
            return false;
        }
        ExifTag tag = (ExifTag) obj;
        // Wrapping both values in one-element arrays lets deepEquals compare long[], byte[] and
        // Rational[] values element by element, and a String with equals.
        return tag.id == this.id && tag.ifd == this.ifd && tag.type == this.type
                && Arrays.deepEquals(new Object[]{tag.value}, new Object[]{this.value});
    }

    public int hashCode() {
        // Uses the same packing as ExifReader.defineTag. The value is left out, which still keeps
        // hashCode consistent with equals, since equal tags share id and IFD.
        return (this.ifd << 16) | (this.id & 0xffff);
    }
}
