/*
 * Stand-in for Cloud Firestore, which is not served here: a small working local replacement with the
 * members the app calls. Collections live in memory; the first use of a collection seeds it from the
 * JSON file that the system property "firebase.firestore.file" names (an object of collection names
 * to arrays of documents; whole numbers are read as Long, as Firestore returns them). Without the
 * property, or for a collection the file does not name, a collection starts empty. Writes stay in
 * memory and never fail.
 */
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    public static final String SOURCE_PROPERTY = "firebase.firestore.file";
    private static FirebaseFirestore instance;

    private final Map<String, CollectionReference> collections = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * Any path string is accepted here; Firestore throws IllegalArgumentException for a collection
     * path with an even number of segments.
     */
    public synchronized CollectionReference collection(String path) {
        CollectionReference collection = collections.get(path);
        if (collection == null) {
            collection = new CollectionReference(seed(path));
            collections.put(path, collection);
        }
        return collection;
    }

    private static List<DocumentSnapshot> seed(String path) {
        List<DocumentSnapshot> documents = new ArrayList<>();
        String file = System.getProperty(SOURCE_PROPERTY);
        if (file == null) {
            return documents;
        }
        try {
            JSONArray seeded = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                    .optJSONArray(path);
            for (int i = 0; seeded != null && i < seeded.length(); i++) {
                JSONObject json = seeded.getJSONObject(i);
                Map<String, Object> fields = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = json.get(key);
                    fields.put(key, value instanceof Integer ? Long.valueOf((Integer) value)
                            : value == JSONObject.NULL ? null : value);
                }
                documents.add(new DocumentSnapshot(fields));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable Firestore seed " + file, e);
        }
        return documents;
    }
}
