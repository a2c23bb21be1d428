/* Stand-in for Cloud Firestore (see FirebaseFirestore): the result of add; the app reads nothing from it. */
package com.google.firebase.firestore;

public class DocumentReference {
    DocumentReference() {
    }
}
