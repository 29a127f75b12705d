/*
 * Walks the JPEG marker segments up to the first APP1 Exif segment. It then parses the TIFF header
 * inside that segment and follows the IFD chain: IFD0, IFD0's next link as IFD1, and then the
 * Exif, Interoperability and GPS IFDs, reached through pointer tags in IFD0 and the Exif IFD. Each
 * entry's value is decoded by its TIFF type into an ExifTag inside an IfdDirectory, and
 * entryCounts tallies the entries per tag constant. One visited set, shared by the whole parse,
 * stops IFD offsets that loop back. Each call to read resets exifData and the counts before
 * parsing.
 */
package com.privora.acessobio_android;

import android.util.SparseIntArray;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the EXIF block of a JPEG (its APP1 "Exif" segment) into exifData, one IfdDirectory per
 * IFD found, in either TIFF byte order. A JPEG without that segment reads as empty.
 */
public final class ExifReader {
    /**
     * Slot indexes into ExifData.ifds; defineTag also puts them in the high half of a tag
     * constant.
     */
    public static final int IFD_0 = 0;
    public static final int IFD_1 = 1;
    public static final int IFD_EXIF = 2;
    public static final int IFD_GPS = 3;
    public static final int IFD_INTEROPERABILITY = 4;

    private static final short TAG_ID_ORIENTATION = 0x0112;
    /**
     * Ids above 0x7FFF are cast to short, so they are negative as Java shorts. They still compare
     * equal to ids read with getShort, which gives the same negative value.
     */
    private static final short TAG_ID_EXIF_IFD = (short) 0x8769;
    private static final short TAG_ID_GPS_IFD = (short) 0x8825;
    private static final short TAG_ID_INTEROPERABILITY_IFD = (short) 0xA005;
    private static final short TAG_ID_JPEG_INTERCHANGE_FORMAT = 0x0201;
    private static final short TAG_ID_JPEG_INTERCHANGE_FORMAT_LENGTH = 0x0202;
    private static final short TAG_ID_STRIP_OFFSETS = 0x0111;
    private static final short TAG_ID_STRIP_BYTE_COUNTS = 0x0117;

    /**
     * A tag constant holds its IFD in the high 16 bits and the tag id in the low 16 bits.
     */
    public static final int TAG_ORIENTATION = defineTag(IFD_0, TAG_ID_ORIENTATION);

    /**
     * Offset and pointer tags, whose values depend on where the data sits in the file; they are
     * left out when two IFDs are compared.
     */
    public static final Set<Short> ignoredTags = new HashSet<>(Arrays.asList(
            TAG_ID_EXIF_IFD, TAG_ID_GPS_IFD, TAG_ID_INTEROPERABILITY_IFD,
            TAG_ID_JPEG_INTERCHANGE_FORMAT, TAG_ID_JPEG_INTERCHANGE_FORMAT_LENGTH,
            TAG_ID_STRIP_OFFSETS, TAG_ID_STRIP_BYTE_COUNTS));

    /**
     * The six bytes that open an APP1 payload holding EXIF. The TIFF header starts right after
     * them.
     */
    private static final byte[] EXIF_HEADER = {'E', 'x', 'i', 'f', 0, 0};
    /**
     * The byte size of one component of each TIFF type, indexed by type code 1 to 12; index 0 is
     * only a placeholder. Example: type 5, unsigned rational, is 8 bytes.
     */
    private static final int[] TYPE_SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    /**
     * Starts empty and big-endian, so it can be read before any parse. read resets it, and
     * readTiff replaces it with one in the file's byte order.
     */
    public ExifData exifData = new ExifData(ByteOrder.BIG_ENDIAN);
    /**
     * Keyed by defineTag constants, so the same tag id in two IFDs is counted separately.
     */
    private final SparseIntArray entryCounts = new SparseIntArray();

    public ExifReader() {
    }

    /**
     * Example: defineTag(IFD_0, 0x0112) gives 0x00000112, and defineTag(IFD_EXIF, (short) 0xA005)
     * gives 0x0002A005. The 0xffff mask stops a negative short from sign-extending into the IFD
     * bits.
     */
    public static int defineTag(int ifd, short tagId) {
        return (ifd << 16) | (tagId & 0xffff);
    }

    /**
     * How many entries were read for each tag constant; a tag not read counts 0.
     */
    public SparseIntArray getEntryCounts() {
        // Returns the live map, not a copy; the next read clears it.
        return entryCounts;
    }

    /**
     * Replaces exifData and the entry counts with what the JPEG holds. Throws IOException when the
     * bytes are not a JPEG or the EXIF block is malformed.
     */
    public void read(byte[] jpeg) throws IOException {
        // Reset before any check, so a failed read leaves empty data rather than the previous
        // image's.
        exifData = new ExifData(ByteOrder.BIG_ENDIAN);
        entryCounts.clear();
        // A JPEG starts with the SOI marker FF D8. Input that is shorter or starts differently is
        // rejected.
        if (jpeg == null || jpeg.length < 2 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8) {
            throw new IOException("Not a JPEG");
        }
        int pos = 2;
        // Each pass reads one two-byte marker, so the loop needs at least two bytes left.
        while (pos + 1 < jpeg.length) {
            if ((jpeg[pos] & 0xff) != 0xFF) {
                throw new IOException("Bad JPEG marker at " + pos);
            }
            int marker = jpeg[pos + 1] & 0xff;
            pos += 2;
            if (marker == 0xFF) {
                // Fill byte before a marker.
                pos--;
                continue;
            }
            if (marker == 0xD9 || marker == 0xDA) {
                // End of image or start of the compressed data: no EXIF segment comes later.
                return;
            }
            // TEM and the RST0 to RST7 markers stand alone with no length field, so only the
            // marker itself is skipped.
            if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
                continue;
            }
            if (pos + 2 > jpeg.length) {
                throw new IOException("Truncated JPEG segment");
            }
            // The length is big-endian and counts its own two bytes but not the marker. The
            // payload is therefore length - 2 bytes starting at pos + 2.
            int length = ((jpeg[pos] & 0xff) << 8) | (jpeg[pos + 1] & 0xff);
            // A length below 2 cannot even hold itself, and a segment running past the array means
            // the file is cut off.
            if (length < 2 || pos + length > jpeg.length) {
                throw new IOException("Bad JPEG segment length");
            }
            int dataStart = pos + 2;
            int dataLength = length - 2;
            // Only the first APP1 segment whose payload starts with the Exif header is parsed.
            // Other APP1 segments, such as XMP, are skipped, and the return below means any later
            // Exif segment is ignored.
            if (marker == 0xE1 && dataLength >= EXIF_HEADER.length
                    && Arrays.equals(Arrays.copyOfRange(jpeg, dataStart, dataStart + EXIF_HEADER.length), EXIF_HEADER)) {
                // slice makes index 0 the TIFF header, which is the base that all IFD and value
                // offsets inside EXIF count from.
                readTiff(ByteBuffer.wrap(jpeg, dataStart + EXIF_HEADER.length, dataLength - EXIF_HEADER.length).slice());
                return;
            }
            // pos sits on the length field, so adding length lands on the next marker.
            pos += length;
        }
    }

    private void readTiff(ByteBuffer tiff) throws IOException {
        // The 8 bytes are the byte-order mark, the 42 magic and the offset of the first IFD.
        if (tiff.remaining() < 8) {
            throw new IOException("Truncated TIFF header");
        }
        ByteOrder order;
        if (tiff.get(0) == 'I' && tiff.get(1) == 'I') {
            order = ByteOrder.LITTLE_ENDIAN;
        } else if (tiff.get(0) == 'M' && tiff.get(1) == 'M') {
            order = ByteOrder.BIG_ENDIAN;
        } else {
            throw new IOException("Bad TIFF byte order");
        }
        // Every later getShort and getInt on this buffer uses this order.
        tiff.order(order);
        if (tiff.getShort(2) != 0x002A) {
            throw new IOException("Bad TIFF magic");
        }
        exifData = new ExifData(order);

        // Shared by every readIfd call of this parse, so an offset reached twice, as in a looping
        // chain, throws instead of being read again.
        Set<Long> visited = new HashSet<>();
        // The first IFD's offset is read unsigned. readIfd returns IFD0's next-IFD link, which is
        // taken as IFD1.
        long ifd1Offset = readIfd(tiff, IFD_0, tiff.getInt(4) & 0xffffffffL, visited);
        // Only one link is followed; a next-IFD offset after IFD1 is ignored.
        if (ifd1Offset != 0) {
            readIfd(tiff, IFD_1, ifd1Offset, visited);
        }
        // Read only after IFD0 is parsed, because the pointer is a tag value stored in IFD0. A
        // result of 0 means absent.
        long exifOffset = pointer(IFD_0, TAG_ID_EXIF_IFD);
        if (exifOffset > 0) {
            readIfd(tiff, IFD_EXIF, exifOffset, visited);
            // The Interoperability IFD is reachable only through the Exif IFD, so it is read only
            // when the Exif IFD exists.
            long interopOffset = pointer(IFD_EXIF, TAG_ID_INTEROPERABILITY_IFD);
            if (interopOffset > 0) {
                readIfd(tiff, IFD_INTEROPERABILITY, interopOffset, visited);
            }
        }
        long gpsOffset = pointer(IFD_0, TAG_ID_GPS_IFD);
        if (gpsOffset > 0) {
            readIfd(tiff, IFD_GPS, gpsOffset, visited);
        }
    }

    /**
     * Returns the first value of an integer tag in an IFD that was already read. It returns 0 when
     * the IFD or the tag is missing or the value is not a long[], so a pointer that is really 0
     * also reads as absent.
     */
    private long pointer(int ifd, short tagId) {
        IfdDirectory directory = exifData.getIfd(ifd);
        if (directory == null) {
            return 0;
        }
        ExifTag tag = (ExifTag) directory.tags.get(tagId);
        if (tag != null && tag.value instanceof long[] && ((long[]) tag.value).length > 0) {
            return ((long[]) tag.value)[0];
        }
        return 0;
    }

    /**
     * Reads the IFD at offset into its slot and returns the offset of the next IFD (0 for none).
     */
    @SuppressWarnings("unchecked")
    private long readIfd(ByteBuffer tiff, int ifd, long offset, Set<Long> visited) throws IOException {
        // visited.add returns false for a repeated offset. The size check leaves room for the
        // two-byte entry count.
        if (!visited.add(offset) || offset + 2 > tiff.limit()) {
            throw new IOException("Bad IFD offset " + offset);
        }
        // The cast is exact because offset + 2 lies within the buffer limit, which is an int.
        int start = (int) offset;
        int count = tiff.getShort(start) & 0xffff;
        // Each entry is 12 bytes: tag id, type, component count, then a 4-byte value or offset.
        // Example: 3 entries at offset 8 end at 8 + 2 + 36 = 46, where the next-IFD link is read.
        int entriesEnd = start + 2 + count * 12;
        if (entriesEnd > tiff.limit()) {
            throw new IOException("Truncated IFD");
        }
        IfdDirectory directory = new IfdDirectory(ifd);
        for (int i = 0; i < count; i++) {
            int entry = start + 2 + i * 12;
            short tagId = tiff.getShort(entry);
            short type = tiff.getShort(entry + 2);
            // The component count is an unsigned 32-bit field, so it is masked into a long.
            long components = tiff.getInt(entry + 4) & 0xffffffffL;
            // A type code above 0x7FFF reads as a negative short and is caught by the <= 0 test.
            if (type <= 0 || type >= TYPE_SIZES.length) {
                // Unknown type: its size is unknown too, so the entry is skipped.
                continue;
            }
            // The total value size in bytes. Example: 2 unsigned shorts are 4 bytes and sit inline
            // in the entry; 3 are 6 bytes and sit at the offset the entry holds.
            long size = components * TYPE_SIZES[type];
            // Values of up to 4 bytes are stored in the entry's last four bytes. Larger values are
            // read from the offset stored there, which is read signed, so an offset above 2^31
            // becomes negative and is rejected on the next line.
            int valueOffset = size <= 4 ? entry + 8 : tiff.getInt(entry + 8);
            // The bounds are checked as longs, so a value running past the segment is rejected
            // before any byte of it is read.
            if (size > Integer.MAX_VALUE || valueOffset < 0 || valueOffset + size > tiff.limit()) {
                throw new IOException("Bad value of tag " + (tagId & 0xffff));
            }
            // components fits in an int, because size is at most Integer.MAX_VALUE and every
            // component is at least one byte.
            Object value = readValue(tiff, type, (int) components, valueOffset);
            // If a tag id repeats within one IFD, tags keeps only the last entry while entryCounts
            // counts every one.
            directory.tags.put(tagId, new ExifTag(tagId, ifd, type, value));
            int tag = defineTag(ifd, tagId);
            entryCounts.put(tag, entryCounts.get(tag) + 1);
        }
        // Stored only after every entry has parsed, so an IFD that throws partway is not stored.
        exifData.ifds[ifd] = directory;
        // A next-IFD link missing at the end of the segment reads as no next IFD rather than as an
        // error.
        if (entriesEnd + 4 > tiff.limit()) {
            return 0;
        }
        // Read unsigned; a value of 0 ends the chain.
        return tiff.getInt(entriesEnd) & 0xffffffffL;
    }

    private static Object readValue(ByteBuffer tiff, short type, int components, int offset) {
        switch (type) {
            case ExifTag.TYPE_ASCII: {
                byte[] bytes = new byte[components];
                for (int i = 0; i < components; i++) {
                    bytes[i] = tiff.get(offset + i);
                }
                // The string stops at the first NUL, which drops the terminator and any padding
                // after it. If there is no NUL, every byte is used.
                int end = 0;
                while (end < bytes.length && bytes[end] != 0) {
                    end++;
                }
                return new String(bytes, 0, end, StandardCharsets.US_ASCII);
            }
            case ExifTag.TYPE_UNSIGNED_BYTE:
            case ExifTag.TYPE_SIGNED_BYTE:
            case ExifTag.TYPE_UNSIGNED_SHORT:
            case ExifTag.TYPE_SIGNED_SHORT:
            case ExifTag.TYPE_UNSIGNED_LONG:
            case ExifTag.TYPE_SIGNED_LONG: {
                // All six integer types widen to long, so unsigned 32-bit values keep their full
                // range.
                long[] values = new long[components];
                int size = TYPE_SIZES[type];
                for (int i = 0; i < components; i++) {
                    values[i] = integerAt(tiff, type, offset + i * size);
                }
                return values;
            }
            case ExifTag.TYPE_UNSIGNED_RATIONAL:
            case ExifTag.TYPE_SIGNED_RATIONAL: {
                Rational[] values = new Rational[components];
                for (int i = 0; i < components; i++) {
                    int at = offset + i * 8;
                    if (type == ExifTag.TYPE_SIGNED_RATIONAL) {
                        // Signed rationals keep the sign of both ints, while unsigned ones are
                        // masked into non-negative longs.
                        values[i] = new Rational(tiff.getInt(at), tiff.getInt(at + 4));
                    } else {
                        values[i] = new Rational(tiff.getInt(at) & 0xffffffffL, tiff.getInt(at + 4) & 0xffffffffL);
                    }
                }
                return values;
            }
            // TYPE_UNDEFINED and the float and double types, 11 and 12, come out as raw bytes in
            // file order, not reordered for the byte order.
            default: {
                byte[] bytes = new byte[components * TYPE_SIZES[type]];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = tiff.get(offset + i);
                }
                return bytes;
            }
        }
    }

    /**
     * Reads one component at its size and signedness. The default case covers TYPE_SIGNED_LONG,
     * the only other type readValue passes in.
     */
    private static long integerAt(ByteBuffer tiff, short type, int at) {
        switch (type) {
            case ExifTag.TYPE_UNSIGNED_BYTE:
                // The masks give unsigned readings; the signed cases rely on Java's sign
                // extension.
                return tiff.get(at) & 0xff;
            case ExifTag.TYPE_SIGNED_BYTE:
                return tiff.get(at);
            case ExifTag.TYPE_UNSIGNED_SHORT:
                return tiff.getShort(at) & 0xffff;
            case ExifTag.TYPE_SIGNED_SHORT:
                return tiff.getShort(at);
            case ExifTag.TYPE_UNSIGNED_LONG:
                return tiff.getInt(at) & 0xffffffffL;
            default:
                return tiff.getInt(at);
        }
    }
}
