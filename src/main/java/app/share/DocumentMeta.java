/*
 * Immutable value holding a document's name, MIME type and byte size, with value equality, a hash
 * and a readable string built from all three fields; FileReadTask gets it from readMeta and
 * compares its size against a limit.
 */
package app.share;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentMeta {
    public DocumentMeta(String name, long size, String mime) {
        this.name = name;
        this.mimeType = mime;
        this.size = size;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DocumentMeta)) return false;
        DocumentMeta other = (DocumentMeta) o;
        if (!Intrinsics.areEqual(this.name, other.name)) return false;
        if (!Intrinsics.areEqual(this.mimeType, other.mimeType)) return false;
        if (this.size != other.size) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // The hash combines name, then MIME type, then size with multiplier 31, so the same three
        // values always give the same hash.
        int h = this.name.hashCode();
        h = h * 31 + this.mimeType.hashCode();
        h = h * 31 + Long.hashCode(this.size);
        return h;
    }

    @Override
    public final String toString() {
        return "DocumentMeta(" + "name=" + this.name + ", " + "mime=" + this.mimeType + ", " + "size=" + this.size + ")";
    }

    public final String name;
    public final String mimeType;
    public final long size;
}
