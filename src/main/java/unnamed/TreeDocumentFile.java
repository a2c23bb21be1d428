package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * A document in a tree the user granted, read through AndroidX's DocumentFile: its listing, name
 * and type come from the document's provider, and a failed query reads as empty or null.
 */
public final class TreeDocumentFile {
    public final Context context;
    public final Uri uri;
    public final DocumentFile file;

    /** uri is the document URI of a tree's root, as DocumentsContract.buildDocumentUriUsingTree gives. */
    public TreeDocumentFile(Context context, Uri uri) {
        // The DocumentFile is built once here; the getters below only read it.
        this(context, uri, DocumentFile.fromTreeUri(context, uri));
    }

    private TreeDocumentFile(Context context, Uri uri, DocumentFile file) {
        this.context = context;
        this.uri = uri;
        this.file = file;
    }

    public TreeDocumentFile[] listFiles() {
        // An empty or failed listing gives an empty array, so the result is empty too.
        DocumentFile[] files = file.listFiles();
        TreeDocumentFile[] children = new TreeDocumentFile[files.length];
        for (int i = 0; i < files.length; i++) {
            // Each child wraps the DocumentFile the listing returned, with that file's own URI.
            children[i] = new TreeDocumentFile(context, files[i].getUri(), files[i]);
        }
        return children;
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public String getName() {
        return file.getName();
    }

    public Uri getUri() {
        return uri;
    }
}
