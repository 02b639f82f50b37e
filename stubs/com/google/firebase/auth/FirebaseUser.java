// Stands in for Firebase Auth's FirebaseUser (not served here): a local account of the FirebaseAuth stand-in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    final String password;
    final boolean disabled;
    private String displayName;
    /**
     * The creation time is when this object was built, so a seeded account shows the moment the
     * seed was loaded rather than a stored creation date.
     */
    private final FirebaseUserMetadata metadata = new FirebaseUserMetadata(System.currentTimeMillis());

    FirebaseUser(String uid, String email, String password, String displayName, boolean disabled) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.displayName = displayName;
        this.disabled = disabled;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public synchronized String getDisplayName() {
        return displayName;
    }

    public FirebaseUserMetadata getMetadata() {
        return metadata;
    }

    public Task<Void> reload() {
        return Tasks.call(() -> {
            FirebaseAuth.getInstance().check(this);
            return null;
        });
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        return Tasks.call(() -> {
            FirebaseAuth.getInstance().check(this);
            synchronized (this) {
                displayName = request.displayName;
            }
            return null;
        });
    }

    public Task<Void> delete() {
        return Tasks.call(() -> {
            FirebaseAuth.getInstance().check(this);
            FirebaseAuth.getInstance().remove(this);
            return null;
        });
    }
}
