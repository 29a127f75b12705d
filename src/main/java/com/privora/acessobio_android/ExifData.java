/*
 * Holds parsed EXIF content: the byte order, up to five IFD directories indexed by IFD id, an
 * optional thumbnail and raw unknown blocks. equals compares all of these by value.
 */
package com.privora.acessobio_android;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

public final class ExifData {
    /**
     * One slot per IFD id; a slot stays null until it is filled.
     */
    public final IfdDirectory[] ifds = new IfdDirectory[5];
    public final ByteOrder byteOrder;
    public byte[] thumbnail;
    public ArrayList<byte[]> unknownBlocks = new ArrayList<>();

    public ExifData(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    public IfdDirectory getIfd(int ifdId) {
        // An id rejected by ExifTag.isValidIfd returns null instead of indexing the array.
        if (ExifTag.isValidIfd(ifdId)) {
            return this.ifds[ifdId];
        }
        return null;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ExifData)) {
            return false;
        }

        ExifData exifData = (ExifData) obj;
        // Byte order, block count and thumbnail bytes must match before the blocks and IFDs are
        // compared; two null thumbnails count as equal under Arrays.equals.
        if (exifData.byteOrder == this.byteOrder && exifData.unknownBlocks.size() == this.unknownBlocks.size() && Arrays.equals(exifData.thumbnail, thumbnail)) {
            for (int i = 0; i < this.unknownBlocks.size(); i++) {
                // Unknown blocks are compared in list order, so the same blocks in a different
                // order are unequal.
                if (!Arrays.equals(exifData.unknownBlocks.get(i), this.unknownBlocks.get(i))) {
                    return false;
                }
            }
            for (int i = 0; i < 5; i++) {
                IfdDirectory ifdDirectory = exifData.getIfd(i);
                IfdDirectory ifdDirectory2 = getIfd(i);
                // A slot counts as different when only one of the two holds an IFD, or the two
                // IFDs are not equal.
                if (ifdDirectory != ifdDirectory2 && (ifdDirectory == null || !ifdDirectory.equals(ifdDirectory2))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
