/*
 * Holds three untyped values and a kind, and on run() casts them according to the kind to answer a
 * channel call on the main thread. Kind 8 packs a picked document's metadata and bytes into one
 * map and answers success with it. Every other kind starts the chooser intent and then answers
 * true, or hands any failure to ErrorReply. Values that do not match the kind throw
 * ClassCastException.
 */
package app.core.util;

import android.content.Intent;

import app.share.DocumentMeta;
import app.share.ErrorReply;

import channel.ChannelResult;

import files.FilePlugin;

import java.util.HashMap;

/**
 * Reply posted to the main thread. Kind 8: (reply, meta, bytes) answers the picked document.
 * Kind 9: (plugin, chooser, reply) starts the share chooser and answers true.
 */
public final class ArgTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ArgTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                DocumentMeta meta = (DocumentMeta) second;
                // The map holds name, mime, size and bytes; size is the long from DocumentMeta, so
                // an unknown size arrives as -1.
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", meta.name);
                map.put("mime", meta.mimeType);
                map.put("size", meta.size);
                map.put("bytes", third);
                ((ChannelResult) first).success(map);
                break;
            }
            default: {
                // The reply sits in the third slot here, while kind 8 keeps it in the first.
                ChannelResult reply = (ChannelResult) third;
                // A chooser that cannot start is reported like any other share failure.
                try {
                    ((FilePlugin) first).activity.startActivity((Intent) second);
                    // Success is sent only after startActivity returns, so a call never gets both
                    // a success and an error.
                    reply.success(Boolean.TRUE);
                } catch (Exception e) {
                    new ErrorReply(reply, e).run();
                }
                break;
            }
        }
    }
}
