// Stand-in for Cloud Firestore's QueryDocumentSnapshot (com.google.firebase:firebase-firestore), which no registry serves.
// One document as it was when the query ran.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * A document's id and fields.
 */
public class QueryDocumentSnapshot {
    final String id;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
