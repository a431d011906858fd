/*
 * Reads a picked document through the activity's ContentResolver in two steps: readMeta for its
 * name, size and type, then readBytes for its content, capped at a byte limit. The public fields
 * are shared with the tasks that run the pick and share work. The activity, handler and executor
 * are fixed at construction, while pendingResult and maxBytes are set per pick by their callers.
 */
package files;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.OpenableColumns;

import app.share.DocumentMeta;

import channel.ChannelResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

/**
 * The documents plugin: holds the one pending pick and its byte limit, and the activity, main-thread
 * handler and executor that the pick and share tasks use.
 */
public final class FilePlugin {
    public final Activity activity;
    public final Handler handler;
    public final ExecutorService executor;
    public ChannelResult pendingResult;
    public int maxBytes;

    public FilePlugin(Activity activity, Handler handler, ExecutorService executor) {
        this.activity = activity;
        this.handler = handler;
        this.executor = executor;
    }

    /** Name and size from the provider's openable columns, mime from the resolver; size -1 when unknown. */
    public DocumentMeta readMeta(Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        String name = null;
        long size = -1;
        // Only the display name and size columns are asked for; when the query gives no cursor or
        // no row, the defaults below apply.
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    // A missing column (index -1) or a null value leaves the default, so a
                    // provider without SIZE yields -1.
                    if (nameIndex >= 0 && !cursor.isNull(nameIndex)) name = cursor.getString(nameIndex);
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) size = cursor.getLong(sizeIndex);
                }
            } finally {
                cursor.close();
            }
        }
        // Fallback order is display name, then the URI's last path segment, then "file.bin"; for
        // example, a URI ending in /d/x.txt with no name column becomes "x.txt".
        if (name == null) name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file.bin";
        // getType may return null for URIs the resolver cannot type, hence the octet-stream
        // default.
        String mime = resolver.getType(uri);
        return new DocumentMeta(name, size, mime != null ? mime : "application/octet-stream");
    }

    /** At most limit bytes; null when there is no stream or more than limit bytes arrive. */
    public byte[] readBytes(Uri uri, int limit) throws IOException {
        // openInputStream can return null, which this method reports as null, the same as an
        // oversized file.
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Each read asks for at most limit + 1 minus what is held, computed in long so limit =
            // Integer.MAX_VALUE does not overflow. Once limit + 1 bytes are in, the length is 0,
            // read returns 0 and the loop ends. With limit 4 and a 5-byte file, the first read
            // asks for 5 and gets 5, and the loop stops.
            while ((n = in.read(buffer, 0, (int) Math.min(buffer.length, limit + 1L - out.size()))) > 0) {
                out.write(buffer, 0, n);
            }
            // Holding limit + 1 bytes proves the document is too big; in the example above, 5 > 4
            // gives null, while limit 5 returns all five bytes.
            return out.size() > limit ? null : out.toByteArray();
        } finally {
            in.close();
        }
    }
}
