// Stand-in for Cloud Storage for Firebase (not served here): the metadata of a stored object (none is read).
package com.google.firebase.storage;

public class StorageMetadata {
    StorageMetadata() {
    }
}
