/*
 * Stages byte data as a file under the app cache and offers it to other apps through a share
 * chooser. Each run writes into a fresh random subdirectory of hoxi_share, prunes sibling entries
 * older than an hour, exposes the file through FileProvider and posts the chooser to the plugin's
 * handler. Any exception instead posts a kind-0 ErrorReply with the write_failed code.
 */
package app.share;

import app.core.util.ArgTask;

import files.FilePlugin;

import kotlin.io.CloseableKt;

import channel.ChannelResult;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.core.content.FileProvider;

import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.UUID;

/**
 *   1. 建好 cacheDir/hoxi_share/<uuid>/
 *   2. 顺手清掉 1 小时前的旧目录
 *   3. 把数据写到 <uuid>/<name>，用 FileProvider 拿到 content://
 *   4. 生成 ACTION_SEND chooser，post 给 handler
 */
public final class ShareFileTask implements Runnable {
    public ShareFileTask(FilePlugin plugin, String name,
                         byte[] data, String mime, ChannelResult result) {
        this.plugin = plugin;
        this.fileName = name;
        this.data = data;
        this.mimeType = mime;
        this.result = result;
    }

    @Override
    public final void run() {
        FilePlugin plugin = this.plugin;
        Handler h = plugin.handler;
        Activity activity = plugin.activity;
        String name = this.fileName;
        byte[] bytes = this.data;
        String mime = this.mimeType;
        ChannelResult reply = this.result;
        try {
            File dir = new File(activity.getCacheDir(), "hoxi_share");
            File target = new File(dir, UUID.randomUUID().toString());
            // mkdirs also creates hoxi_share when it does not exist yet.
            if (!target.exists()) target.mkdirs();

            // For a current time of 7,200,000 ms the cutoff is 3,600,000 ms, and entries last
            // modified before that are removed.
            long cutoff = System.currentTimeMillis() - 60L * 60 * 1000;  // 1 小时前的清掉
            File[] old = dir.listFiles();
            // listFiles returns null when hoxi_share cannot be listed as a directory, and pruning
            // is then skipped.
            if (old != null) {
                for (File o : old) {
                    if (!Intrinsics.areEqual(o, target) && o.lastModified() < cutoff) {
                        // 自底向上逐个删除，单个失败也继续
                        FileWalkDirection direction = FileWalkDirection.BOTTOM_UP;
                        Intrinsics.checkNotNullParameter(direction, "direction");
                        // Bottom-up order removes a directory's contents before the directory
                        // itself, which can only be deleted once empty.
                        FileTreeWalk walk = FilesKt.walk(o, direction);
                        Iterator walker = walk.iterator();
                        boolean deleted = true;
                        while (walker.hasNext()) {
                            File child = (File) walker.next();
                            // An entry that is already gone counts as deleted.
                            deleted = (child.delete() || !child.exists()) && deleted;
                        }
                    }
                }
            }

            File file = new File(target, name);
            String basePath = target.getCanonicalPath() + File.separator;
            // Comparing canonical paths rejects names that escape the new directory, such as
            // "../x"; the trailing separator stops a sibling whose path merely starts with the
            // same text from passing.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("invalid share file name");
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } catch (Throwable t) {
                // closeFinally closes the stream while keeping the write error as the one
                // rethrown.
                CloseableKt.closeFinally(out, t);
                throw t;
            }
            out.close();

            String authority = activity.getPackageName() + ".fileprovider";
            // getUriForFile throws IllegalArgumentException when the file is outside the paths
            // configured for that authority, and the catch turns this into the error reply.
            Uri uri = FileProvider.getUriForFile(activity, authority, file);

            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType(mime);
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.putExtra(Intent.EXTRA_TITLE, name);
            // 除 FLAG_GRANT_READ_URI_PERMISSION 外还附上 ClipData，读取授权随 Intent 一起传给目标 app
            android.content.ClipData clip = android.content.ClipData.newRawUri(name, uri);
            send.setClipData(clip);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent chooser = Intent.createChooser(send, name);
            h.post(new ArgTask(plugin, chooser, reply,
                    9));
        } catch (Exception e) {
            h.post(new ErrorReply(reply, e));
        }
    }

    public final FilePlugin plugin;
    public final String fileName;
    public final byte[] data;
    public final String mimeType;
    public final ChannelResult result;
}
