// Stand-in for Play services' GoogleSignInClient: the sign-in intent carries the options.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        // A bare action intent, whereas Play services' intent opens its own sign-in activity.
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_OPTIONS, options);
    }

    /** Nobody stays signed in here, so sign-out is done at once. */
    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
