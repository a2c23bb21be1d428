package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Reads single values of a document from its provider.
 */
public final class DocumentQuery {
    private DocumentQuery() {
    }

    /** The value of column for the document at uri, or null when it is absent or the query fails. */
    public static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            // If the query returns null, the call below throws, and the catch turns that into null
            // as well.
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            // An empty result and an SQL NULL in the column both give null.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return null;
        } finally {
            // The cursor is closed on every path, including after the return value has been
            // computed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
