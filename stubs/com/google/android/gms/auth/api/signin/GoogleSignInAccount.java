// Stand-in for Play services' GoogleSignInAccount: a signed-in user, made only by a test.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * Serializable so it can travel in an intent extra, whereas Play services' class is Parcelable.
 */
public class GoogleSignInAccount implements Serializable {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String obfuscatedIdentifier;
    private final long expirationTimeSecs;

    public GoogleSignInAccount(String id, String idToken, String email, String displayName,
                               String obfuscatedIdentifier, long expirationTimeSecs) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.obfuscatedIdentifier = obfuscatedIdentifier;
        this.expirationTimeSecs = expirationTimeSecs;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getObfuscatedIdentifier() {
        return obfuscatedIdentifier;
    }

    public long getExpirationTimeSecs() {
        return expirationTimeSecs;
    }
}
