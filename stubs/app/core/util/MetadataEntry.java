// Stand-in for emoji2 TypefaceEmojiRasterizer: emoji number index of the repo's metadata list.
package app.core.util;

import flatbuf.MetadataItem;
import flatbuf.MetadataList;

public final class MetadataEntry {
    public final TaskDispatcher repo;
    public final int index;

    public MetadataEntry(TaskDispatcher repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    public MetadataItem item() {
        return ((MetadataList) repo.primary).item(index);
    }

    public int codepointAt(int i) {
        return item().codepoint(i);
    }
}
