// Stand-in for Cloud Storage for Firebase (not served here): a path in the local bucket directory.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference at PATH/pathString; empty segments (double or outer slashes) are dropped. */
    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder sb = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append('/');
                }
                sb.append(segment);
            }
        }
        return new StorageReference(storage, sb.toString());
    }

    /** Copies the bytes behind the Uri (file: or content:) into the stored object. */
    public UploadTask putFile(Uri uri) {
        // The whole copy runs on the calling thread, and the returned task is already finished,
        // whereas the public class uploads in the background and reports progress as it goes.
        if (uri == null) {
            throw new NullPointerException("uri cannot be null");
        }
        if (path.isEmpty()) {
            throw new IllegalArgumentException("Cannot upload to the root of the bucket; use a child reference");
        }
        File target = storage.fileFor(path);
        File partial = new File(target.getPath() + ".part");
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Could not create " + dir);
            }
            try (InputStream in = open(uri); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!partial.renameTo(target)) {
                throw new IOException("Could not store " + target);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (Exception e) {
            partial.delete();
            return new UploadTask(Tasks.forException(
                    new StorageException(StorageException.ERROR_UNKNOWN, "Could not upload " + uri, e)));
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = storage.context().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("No content at " + uri);
        }
        return in;
    }

    /** The stored object's file:// Uri; fails with ERROR_OBJECT_NOT_FOUND if there is none. */
    public Task<Uri> getDownloadUrl() {
        // The public class gives an https download URL carrying an access token; this gives a
        // local file Uri that only this device can open.
        File file = storage.fileFor(path);
        if (path.isEmpty() || !file.isFile()) {
            return Tasks.forException(notFound());
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    /** Fails with ERROR_OBJECT_NOT_FOUND if no object is stored here. */
    public Task<StorageMetadata> getMetadata() {
        if (path.isEmpty() || !storage.fileFor(path).isFile()) {
            return Tasks.forException(notFound());
        }
        // Always empty, whereas the public class fills in size, content type and other server
        // properties.
        return Tasks.forResult(new StorageMetadata());
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                "Object does not exist at location: " + path, null);
    }
}
