/* Stand-in for Cloud Firestore (see FirebaseFirestore): a collection's documents, kept in memory in the order added. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final List<DocumentSnapshot> documents;

    CollectionReference(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public synchronized Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(new ArrayList<>(documents)));
    }

    /** Stores the object's fields, read through its getters as Firestore maps an object. */
    public synchronized Task<DocumentReference> add(Object data) {
        Map<String, Object> fields = new HashMap<>();
        try {
            for (Method getter : data.getClass().getMethods()) {
                String name = getter.getName();
                // Only get-prefixed getters are read here; Firestore also maps is-getters and
                // public fields.
                if (name.startsWith("get") && name.length() > 3 && getter.getParameterCount() == 0
                        && getter.getDeclaringClass() != Object.class) {
                    fields.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), getter.invoke(data));
                }
            }
        } catch (ReflectiveOperationException e) {
            return Tasks.forException(e);
        }
        documents.add(new DocumentSnapshot(fields));
        return Tasks.forResult(new DocumentReference());
    }
}
