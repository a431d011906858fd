// Stand-in for androidx FileProvider: content:// URIs for files under the cache paths named in the provider's paths xml.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class FileProvider extends ContentProvider {

    /** The cache-path roots of the paths xml of the provider registered for the authority, by name. */
    static Map<String, File> roots(Context context, String authority) throws IOException, XmlPullParserException {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) throw new IllegalArgumentException("No FileProvider for authority " + authority);
        XmlResourceParser xml = info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        Map<String, File> roots = new LinkedHashMap<>();
        while (xml != null && xml.next() != XmlResourceParser.END_DOCUMENT) {
            // Only cache-path entries are read here, unlike androidx FileProvider, which also maps
            // files-path, external-path and the other path kinds and caches the parsed roots per
            // authority instead of parsing the xml on every call.
            if (xml.getEventType() == XmlResourceParser.START_TAG && "cache-path".equals(xml.getName())) {
                roots.put(xml.getAttributeValue(null, "name"),
                        new File(context.getCacheDir(), xml.getAttributeValue(null, "path")).getCanonicalFile());
            }
        }
        return roots;
    }

    /** Throws IllegalArgumentException unless the authority is registered and the file lies under one of its roots. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
                String base = root.getValue().getPath() + File.separator;
                if (path.startsWith(base)) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(root.getKey()).appendEncodedPath(Uri.encode(path.substring(base.length()), "/")).build();
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to resolve " + file, e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    /** The file a URI of this provider names: its first segment picks the root, the rest is the path under it. */
    private File fileFor(Uri uri) throws IOException, XmlPullParserException {
        List<String> segments = uri.getPathSegments();
        File file = roots(getContext(), uri.getAuthority()).get(segments.get(0));
        for (String segment : segments.subList(1, segments.size())) file = new File(file, segment);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (IOException | XmlPullParserException e) {
            return null;
        }
        // The projection is ignored and both columns always come back, unlike androidx
        // FileProvider, which returns only the requested display-name and size columns.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // The mode is ignored and the file always opens read-only, unlike androidx
            // FileProvider, which turns modes such as "w" or "rw" into writable descriptors.
            return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException | XmlPullParserException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes always throw here, unlike androidx FileProvider, which deletes the file and
        // returns 1 or 0.
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("No external updates");
    }
}
