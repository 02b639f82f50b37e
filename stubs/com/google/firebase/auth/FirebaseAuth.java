// Stands in for Firebase Auth's FirebaseAuth (not served here): email + password accounts kept in this process,
// seeded from the "accounts" of the seed file (system property calretra.seed, else the class-path resource
// /firebase-seed.json). Every call completes its Task on the main looper; failures carry the SDK's own messages.
package com.google.firebase.auth;

import android.util.Patterns;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseAuth {
    static final String DISABLED = "The user account has been disabled by an administrator.";
    static final String NO_USER =
            "There is no user record corresponding to this identifier. The user may have been deleted.";
    private static FirebaseAuth instance;
    private final Map<String, FirebaseUser> accounts = new HashMap<>(); // by lower-case email
    /**
     * The signed-in user is held only in this field, so every new process starts signed out,
     * whereas the Firebase SDK keeps the session on disk across restarts.
     */
    private FirebaseUser current;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
            instance.seed();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return current;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        notEmpty(email);
        notEmpty(password);
        return Tasks.call(() -> {
            synchronized (this) {
                FirebaseUser user = accounts.get(key(email));
                // Failures here are plain FirebaseAuthException with only a message, while the
                // Firebase SDK throws subclasses such as FirebaseAuthInvalidUserException or
                // FirebaseAuthInvalidCredentialsException that carry an error code, so code that
                // checks the exception type behaves differently.
                if (user == null) throw new FirebaseAuthException(NO_USER);
                if (!password.equals(user.password)) {
                    throw new FirebaseAuthException("The password is invalid or the user does not have a password.");
                }
                return signIn(user);
            }
        });
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        notEmpty(email);
        notEmpty(password);
        return Tasks.call(() -> {
            synchronized (this) {
                String key = key(email);
                if (accounts.containsKey(key)) {
                    throw new FirebaseAuthException("The email address is already in use by another account.");
                }
                if (password.length() < 6) {
                    throw new FirebaseAuthException(
                            "The given password is invalid. [ Password should be at least 6 characters ]");
                }
                return signIn(add(null, key, password, null, false));
            }
        });
    }

    // Nothing is mailed: the stand-in only checks that the account exists.
    public Task<Void> sendPasswordResetEmail(String email) {
        notEmpty(email);
        return Tasks.call(() -> {
            synchronized (this) {
                if (!accounts.containsKey(key(email))) throw new FirebaseAuthException(NO_USER);
                return null;
            }
        });
    }

    // A Google credential signs in the local account of the token's email, creating it on first use.
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.call(() -> {
            JSONObject claims = credential.claims();
            String email = claims == null ? null : claims.optString("email", null);
            if (email == null) {
                throw new FirebaseAuthException("The supplied auth credential is malformed or has expired.");
            }
            synchronized (this) {
                FirebaseUser user = accounts.get(key(email));
                if (user == null) user = add(null, key(email), null, claims.optString("name", null), false);
                return signIn(user);
            }
        });
    }

    public synchronized void signOut() {
        current = null;
    }

    // The stand-in's own hook for tests, as FirebaseFirestore.resetForTests: the seeded accounts again, nobody signed in.
    public static void resetForTests() {
        FirebaseAuth auth = getInstance();
        synchronized (auth) {
            auth.accounts.clear();
            auth.current = null;
            auth.seed();
        }
    }

    // Fails the way the server does for an account that is gone or disabled.
    synchronized void check(FirebaseUser user) throws FirebaseAuthException {
        if (accounts.get(user.getEmail()) != user) throw new FirebaseAuthException(NO_USER);
        if (user.disabled) throw new FirebaseAuthException(DISABLED);
    }

    synchronized void remove(FirebaseUser user) {
        accounts.remove(user.getEmail());
        if (current == user) current = null;
    }

    private AuthResult signIn(FirebaseUser user) throws FirebaseAuthException {
        if (user.disabled) throw new FirebaseAuthException(DISABLED);
        current = user;
        return new AuthResult(user);
    }

    private FirebaseUser add(String uid, String email, String password, String displayName, boolean disabled) {
        if (uid == null) {
            StringBuilder id = new StringBuilder();
            Random random = new Random();
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            while (id.length() < 28) id.append(chars.charAt(random.nextInt(chars.length())));
            uid = id.toString();
        }
        FirebaseUser user = new FirebaseUser(uid, email, password, displayName, disabled);
        accounts.put(email, user);
        return user;
    }

    private static String key(String email) throws FirebaseAuthException {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new FirebaseAuthException("The email address is badly formatted.");
        }
        return email.toLowerCase(Locale.ROOT);
    }

    private static void notEmpty(String s) {
        if (s == null || s.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
    }

    private void seed() {
        String file = System.getProperty("calretra.seed");
        try (InputStream in = file != null && !file.isEmpty() ? new FileInputStream(file)
                : FirebaseAuth.class.getResourceAsStream("/firebase-seed.json")) {
            if (in == null) return;
            JSONArray list = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optJSONArray("accounts");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                add(a.optString("uid", null), a.getString("email").toLowerCase(Locale.ROOT), a.optString("password", null),
                        a.optString("displayName", null), a.optBoolean("disabled"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the accounts of the seed file", e);
        }
    }
}
