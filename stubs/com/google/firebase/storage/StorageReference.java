// Stands in for Cloud Storage for Firebase's StorageReference (not served here): a path to a file kept by the
// FirebaseStorage stand-in; downloadUrl is that file's file: Uri.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class StorageReference {
    private final String path; // "" for the root, else "/a/b"

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) p.append('/').append(segment);
        }
        return new StorageReference(p.toString());
    }

    public String getPath() {
        return path.isEmpty() ? "/" : path;
    }

    public Task<UploadTask.TaskSnapshot> putBytes(byte[] bytes) {
        UploadTask.TaskSnapshot snapshot = new UploadTask.TaskSnapshot();
        snapshot.task = Tasks.call(() -> {
            File file = localFile();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return snapshot;
        });
        return snapshot.task;
    }

    public Task<Uri> getDownloadUrl() {
        return Tasks.call(() -> Uri.fromFile(existing()));
    }

    public Task<Void> delete() {
        return Tasks.call(() -> {
            existing().delete();
            return null;
        });
    }

    // The stand-in's own hook: the file that holds this object (read by its Glide loader).
    public File localFile() {
        return new File(FirebaseStorage.root(), path);
    }

    private File existing() throws FileNotFoundException {
        File file = localFile();
        if (!file.isFile()) throw new FileNotFoundException("Object does not exist at location.");
        return file;
    }
}
