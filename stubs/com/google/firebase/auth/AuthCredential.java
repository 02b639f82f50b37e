// Stands in for Firebase Auth's AuthCredential (not served here): a Google ID token. If the token is a JWT its
// payload claims (email, name) are used; any other token text is taken as the account's email.
package com.google.firebase.auth;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthCredential {
    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }

    JSONObject claims() throws JSONException {
        if (idToken == null) return null;
        String[] parts = idToken.split("\\.");
        if (parts.length != 3) return new JSONObject().put("email", idToken);
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new JSONObject(new String(payload, StandardCharsets.UTF_8));
    }
}
