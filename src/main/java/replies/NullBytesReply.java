/*
 * Answers a pending channel call with an "unreadable" error whose message quotes the byte limit;
 * for example, limit 4 gives "document unreadable or larger than 4 bytes". The kind field is
 * stored, but run() never reads it.
 */
package replies;

import channel.ChannelResult;

/** Reply posted to the main thread when a document gave no bytes within the limit (kind 1). */
public final class NullBytesReply implements Runnable {
    public final ChannelResult result;
    public final int limit;
    public final int kind;

    public NullBytesReply(ChannelResult result, int limit, int kind) {
        this.result = result;
        this.limit = limit;
        this.kind = kind;
    }

    @Override
    public final void run() {
        result.error("unreadable", "document unreadable or larger than " + limit + " bytes", null);
    }
}
