// Stand-in for Play services' GoogleSignInOptions: keeps what was requested.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInOptions implements Serializable {
    /** Sign-in with the user's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(true, null, false);

    private final boolean defaultSignIn;
    private final String serverClientId;
    private final boolean emailRequested;

    private GoogleSignInOptions(boolean defaultSignIn, String serverClientId, boolean emailRequested) {
        this.defaultSignIn = defaultSignIn;
        this.serverClientId = serverClientId;
        this.emailRequested = emailRequested;
    }

    public boolean isDefaultSignIn() {
        return defaultSignIn;
    }

    /** The server client id an id token is requested for, or null. */
    public String getServerClientId() {
        return serverClientId;
    }

    public boolean isEmailRequested() {
        return emailRequested;
    }

    public static class Builder {
        private final boolean defaultSignIn;
        private String serverClientId;
        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            defaultSignIn = options.defaultSignIn;
            serverClientId = options.serverClientId;
            emailRequested = options.emailRequested;
        }

        public Builder requestIdToken(String serverClientId) {
            // Any id, even null or empty, is kept, unlike Play services, which rejects an empty
            // id.
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(defaultSignIn, serverClientId, emailRequested);
        }
    }
}
