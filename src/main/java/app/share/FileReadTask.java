/*
 * Reads a document's metadata and then its bytes from a Uri, and posts one reply task to the
 * plugin's handler: a too-large reply, a null-bytes reply, the (meta, bytes) result, or the caught
 * exception.
 */
package app.share;

import app.core.util.ArgTask;

import files.FilePlugin;

import tasks.ReplyTask;

import channel.ChannelResult;

import android.net.Uri;
import android.os.Handler;

/**
 *   1. readMeta 拿文件名、类型和字节数
 *   2. size > maxBytes 时直接回报，不真读
 *   3. 否则读字节；读不到单独回报，读到则返回 (meta, bytes)
 */
public final class FileReadTask implements Runnable {
    public FileReadTask(FilePlugin plugin, Uri uri, int maxBytes,
                        ChannelResult result) {
        this.plugin = plugin;
        this.uri = uri;
        this.maxBytes = maxBytes;
        this.result = result;
    }

    @Override
    public final void run() {
        FilePlugin plugin = this.plugin;
        Uri uri = this.uri;
        int limit = this.maxBytes;
        ChannelResult reply = this.result;
        try {
            DocumentMeta meta = plugin.readMeta(uri);
            Handler h = plugin.handler;
            // A size of 0 or less skips the limit check, and the bytes are then read with the
            // limit; e.g. limit 1,048,576 with size 2,000,000 posts the too-large reply without
            // reading anything.
            if (meta.size > 0 && meta.size > (long) limit) {
                // 太大：不读字节，直接回报
                h.post(new ReplyTask(
                        17, reply, meta));
                return;
            }
            byte[] bytes = plugin.readBytes(uri, limit);
            if (bytes == null) {
                h.post(new replies.NullBytesReply(
                        reply, limit, 1));
            } else {
                h.post(new ArgTask(reply, meta, bytes,
                                8));
            }
        } catch (Exception e) {
            // Failures from readMeta or readBytes still reply on the handler, carrying the
            // exception itself.
            plugin.handler.post(new ReplyTask(
                    18, reply, e));
        }
    }

    public final FilePlugin plugin;
    public final Uri uri;
    public final int maxBytes;
    public final ChannelResult result;
}
