/*
 * Runs a Google sign-in that asks for an ID token for the server client id kept in the app's
 * resources. init builds the sign-in client and must run before getToken. getToken stores the Lua
 * handler in a static field and starts the sign-in screen under RC_GET_TOKEN. onGetToken later
 * turns the returned intent into JSON for that handler. Only one request is tracked at a time,
 * because a second getToken replaces the stored handler.
 */
package com.games.tpt.rummy.sdk;

import android.content.Intent;

import com.games.tpt.rummy.AppActivity;
import com.games.tpt.rummy.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.gson.JsonObject;

/**
 * Google sign-in for an ID token: the scripts start it with getToken, and SdkManager hands the
 * result for RC_GET_TOKEN to onGetToken, which answers the script's Lua handler.
 */
public class GoogleSdk {
    public static final int RC_GET_TOKEN = 9001;
    private static GoogleSdk instance;
    private static AppActivity mActivity;
    private static int get_token_handler;
    private GoogleSignInClient mGoogleSignInClient;

    public static GoogleSdk getInstance() {
        if (instance == null) {
            instance = new GoogleSdk();
        }
        return instance;
    }

    public void init(AppActivity activity) {
        mActivity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.google_server_client_id))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    public static void getToken(int handler) {
        get_token_handler = handler;
        mActivity.startActivityForResult(getInstance().mGoogleSignInClient.getSignInIntent(), RC_GET_TOKEN);
    }

    public void onGetToken(Intent data) {
        JsonObject result = new JsonObject();
        try {
            // getResult rethrows a failed sign-in as ApiException. Success answers
            // {"result":0,"token":...}; a failure answers result 1 with the exception's status
            // code under "code".
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            result.addProperty("result", 0);
            result.addProperty("token", account.getIdToken());
        } catch (ApiException e) {
            result.addProperty("result", 1);
            result.addProperty("code", e.getStatusCode());
        }
        SdkManager.callbackLuaFunc(get_token_handler, result);
    }
}
