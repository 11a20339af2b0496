// Stand-in for Cloud Firestore's QuerySnapshot (com.google.firebase:firebase-firestore), which no registry serves.
// The documents a Query read, in its order.
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/**
 * The result of Query.get().
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
