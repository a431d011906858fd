// Stand-in for emoji2 MetadataRepo.Node: a code-point trie; the node at the end of a sequence holds its entry.
package app.core.util;

import java.util.HashMap;

public final class MetadataNode {
    public final HashMap<Integer, MetadataNode> children;
    public MetadataEntry entry;

    public MetadataNode(int capacity) {
        children = new HashMap<>(capacity);
    }

    // Follows (creating as needed) one child per code point start..end of the entry, inclusive.
    public void put(MetadataEntry entry, int start, int end) {
        int codePoint = entry.codepointAt(start);
        MetadataNode node = children.get(codePoint);
        if (node == null) {
            node = new MetadataNode(1);
            children.put(codePoint, node);
        }
        if (end > start) {
            node.put(entry, start + 1, end);
        } else {
            node.entry = entry;
        }
    }
}
