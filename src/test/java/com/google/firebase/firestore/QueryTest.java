package com.google.firebase.firestore;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The Firestore stand-in orders like Firestore: the announcements list rests on it.
 */
public class QueryTest {

    @Test
    public void orderByDescendingSortsByValueAndLeavesOutDocumentsWithoutTheField() {
        CollectionReference collection = FirebaseFirestore.getInstance().collection("querytest_order");
        put(collection, "a", 2);
        put(collection, "b", 10);
        put(collection, "c", 7.5);
        put(collection, "d", "10");
        put(collection, "e", "9");
        Map<String, Object> noId = new HashMap<>();
        noId.put("title", "no id");
        collection.document("f").set(noId);

        QuerySnapshot snapshot = collection.orderBy("id", Query.Direction.DESCENDING).get().getResult();
        List<Object> ids = new ArrayList<>();
        for (QueryDocumentSnapshot document : snapshot) {
            ids.add(document.getData().get("id"));
        }
        // Strings come after numbers (so first, descending) and sort by text; numbers by value.
        assertEquals("[9, 10, 10, 7.5, 2]", ids.toString());
        assertEquals(String.class, ids.get(1).getClass());
        assertEquals(Long.class, ids.get(2).getClass());
        assertEquals(5, snapshot.size());
    }

    private static void put(CollectionReference collection, String document, Object id) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        collection.document(document).set(data);
    }
}
