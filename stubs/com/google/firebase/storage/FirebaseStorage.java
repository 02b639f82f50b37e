// Stands in for Cloud Storage for Firebase's FirebaseStorage (not served here): objects are files under the
// app's files dir, in firebase-storage/<object path>; StorageEndpoint serves them over HTTP.
package com.google.firebase.storage;

import android.content.Context;
import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    private FirebaseStorage() {}

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    // The app never passes a Context, so the running application's files dir is looked up on each use.
    static File root() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return new File(app.getFilesDir(), "firebase-storage");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
