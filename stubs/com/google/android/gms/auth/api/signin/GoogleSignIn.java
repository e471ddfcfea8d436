// Stand-in for Play services' GoogleSignIn: a sign-in result succeeds only when its intent
// carries an account put there with putAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_OPTIONS = "options";
    private static final String EXTRA_ACCOUNT = "account";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** Puts the signed-in account into a sign-in result intent. */
    public static Intent putAccount(Intent data, GoogleSignInAccount account) {
        return data.putExtra(EXTRA_ACCOUNT, account);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The account is read from a serializable extra set by putAccount, a method Play services
        // does not have.
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Task.forException(new ApiException("no signed-in account in the result"));
        }
        return Task.forResult(account);
    }
}
