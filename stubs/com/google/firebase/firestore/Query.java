// Stand-in for Cloud Firestore's Query (com.google.firebase:firebase-firestore), which no registry serves.
// Reads the in-process documents of one collection, optionally ordered by one field.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A read of one collection. Without orderBy documents come in id order.
 */
public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore firestore, String collectionPath, String orderField, Direction direction) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.orderField = orderField;
        this.direction = direction;
    }

    /**
     * Orders by the field's value (numbers by value, strings by text; across types null, booleans,
     * numbers, strings, then the rest). Documents that lack the field are left out.
     */
    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, collectionPath, field, direction);
    }

    /** Runs the read; the task is already complete. */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = firestore.read(collectionPath);
        Comparator<QueryDocumentSnapshot> byId = new Comparator<QueryDocumentSnapshot>() {
            @Override
            public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                return a.id.compareTo(b.id);
            }
        };
        Comparator<QueryDocumentSnapshot> order = byId;
        if (orderField != null) {
            Iterator<QueryDocumentSnapshot> iterator = documents.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().getData().containsKey(orderField)) {
                    iterator.remove();
                }
            }
            order = new Comparator<QueryDocumentSnapshot>() {
                @Override
                public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                    return compareValues(a.getData().get(orderField), b.getData().get(orderField));
                }
            }.thenComparing(byId);
            if (direction == Direction.DESCENDING) {
                order = order.reversed();
            }
        }
        Collections.sort(documents, order);
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    private static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        return 4;
    }
}
