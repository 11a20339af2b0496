// Stand-in for Cloud Firestore's DocumentReference (com.google.firebase:firebase-firestore), which no registry serves.
// Writes one document of the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/**
 * One document, named by its collection and id.
 */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    /** Replaces the document with the given fields; the task is already complete. */
    public Task<Void> set(Map<String, ?> data) {
        firestore.write(collectionPath, id, data);
        return Tasks.forResult(null);
    }
}
