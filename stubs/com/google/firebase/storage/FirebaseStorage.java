// Stand-in for Cloud Storage for Firebase (not served here): objects are files under the app's files directory. See README.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    /** Needs the default FirebaseApp, as the real one. */
    public static synchronized FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseStorage(app);
        }
        return instance;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** Where the object at this path is kept: files/firebase-storage/PATH. */
    File fileFor(String path) {
        File root = new File(app.getApplicationContext().getFilesDir(), "firebase-storage");
        return path.isEmpty() ? root : new File(root, path);
    }

    android.content.Context context() {
        return app.getApplicationContext();
    }
}
