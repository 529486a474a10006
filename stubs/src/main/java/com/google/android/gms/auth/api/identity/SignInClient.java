// Plain stand-in for the One Tap SignInClient (play-services-auth). beginSignIn hands back an account chooser
// intent; the chooser's result names the chosen account under "id", and the credential carries the id token
// "google:<account>" that the stand-in server accepts.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SignInClient {
    public static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.auth.api.identity.CHOOSE_ACCOUNT";

    private final Context context;

    SignInClient(Context context) {
        this.context = context;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        Intent chooser = new Intent(ACTION_CHOOSE_ACCOUNT).setPackage(context.getPackageName());
        return Tasks.forResult(new BeginSignInResult(
                PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_IMMUTABLE)));
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            throw new ApiException(Status.RESULT_CANCELED);
        }
        return new SignInCredential(id, "google:" + id);
    }
}
