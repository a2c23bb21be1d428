/* Stand-in for Cloud Firestore (see FirebaseFirestore): one document's fields. */
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    /** The field's value, or null when the document has no such field. */
    @Nullable
    public Object get(String field) {
        // Dotted nested paths such as "a.b" are not resolved here, unlike Firestore.
        return fields.get(field);
    }
}
