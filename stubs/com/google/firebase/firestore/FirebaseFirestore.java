// Stand-in for Cloud Firestore (not served here): an in-process document store. See README.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    /** Needs the default FirebaseApp, as the real one; the data lives in one store per process. */
    public static FirebaseFirestore getInstance() {
        FirebaseApp.getInstance();
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        // Any non-empty path passes; the real one needs odd segments.
        if (collectionPath == null || collectionPath.isEmpty()) {
            throw new IllegalArgumentException("Provided collection path must not be null or empty.");
        }
        return new CollectionReference(collectionPath);
    }

    /** Tests only: forgets every document of this process. */
    public static void clearForTest() {
        Store.clear();
    }
}
