// Stand-in for Google Play services auth: sign-in through StandInSignInActivity, where the user types an e-mail.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), StandInSignInActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(StandInSignInActivity.EXTRA_EMAIL);
        // the stand-in server accepts "standin:" + e-mail as the id token for that e-mail
        return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount("standin:" + email));
    }

    public void signOut(GoogleApiClient client) {
        // nothing to forget: the stand-in keeps no signed-in account, its screen always asks
    }
}
