/*
 * Represents one EXIF IFD as its id plus a map from tag id to ExifTag. Two directories are equal
 * when their ids and tag counts match and every tag of the other one, apart from ids in
 * ExifReader.ignoredTags, equals the tag with the same id here.
 */
package com.privora.acessobio_android;

import java.util.HashMap;

public final class IfdDirectory {
    public final int ifdId;
    public final HashMap tags = new HashMap<>();
    public static final int[] ifdIndexes = {0, 1, 2, 3, 4};

    public IfdDirectory(int ifdId) {
        this.ifdId = ifdId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof IfdDirectory)) {
            return false;
        }
        IfdDirectory ifdDirectory = (IfdDirectory) obj;
        if (ifdDirectory.ifdId == this.ifdId && ifdDirectory.tags.size() == this.tags.size()) {
            for (ExifTag next : (ExifTag[]) ifdDirectory.tags.values().toArray(new ExifTag[ifdDirectory.tags.size()])) {
                // Ignored tag ids are skipped even when their values differ.
                if (!ExifReader.ignoredTags.contains(next.id) && !next.equals(this.tags.get(next.id))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
