// Stand-in for Cloud Firestore's CollectionReference (com.google.firebase:firebase-firestore), which no registry serves.
// A collection of the in-process store: read it as a Query, or reach one of its documents.
package com.google.firebase.firestore;

/**
 * One named collection; reading it unordered gives its documents in id order.
 */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, null, null);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }
}
