package com.norvevia.app;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.b_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import f.i_2;

import g5.l_2;
import g5.m_2;

import app.handlers.ApiResponseHandler;
import app.handlers.DismissDialogListener;
import app.handlers.LandingWebViewClient;

import app.core.ApiClient;
import app.core.LoadingDialog;
import app.core.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Landing screen that starts Google sign-in and sends the result to the login_signup_google
 * endpoint.
 */
public class LandingScreen extends i_2 implements View.OnClickListener {
    public f5.a_2 signInHelper;
    public static final int DEFAULT_CODE = 0;

    /**
     * Shows the page in a WebView inside a cancelable dialog with a Close button.
     */
    public void showPageDialog(String url) {
        b_2.a_2 builder = new b_2.a_2(this);
        WebView webView = new WebView(this);
        webView.loadUrl(url);
        webView.setWebViewClient(new LandingWebViewClient(this));
        AlertController.b_2 params = builder.a;
        params.m = true;
        DismissDialogListener onClickListener = new DismissDialogListener(this);
        params.i = "Close";
        params.j = onClickListener;
        b_2 d = builder.a();
        AlertController ac = d.s;
        ac.h = webView;
        ac.i = DEFAULT_CODE;
        ac.n = false;
        d.setCancelable(true);
        d.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1 is the sign-in intent started in onClick
        if (requestCode == 1) {
            p5.a_2 logger = l_2.a;
            f5.b_2 gdsr;
            // With no data there is no account and Status.x is used. An account in the extras wins
            // over any status. Without an account, the returned status is used, or Status.x if
            // there is none.
            if (data == null) {
                gdsr = new f5.b_2(null, Status.x);
            } else {
                Status status = data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount acct = data.getParcelableExtra("googleSignInAccount");
                if (acct != null) {
                    gdsr = new f5.b_2(acct, Status.v);
                } else {
                    gdsr = new f5.b_2(null, status == null ? Status.x : status);
                }
            }
            Status mStatus = gdsr.q;
            GoogleSignInAccount mSignInAccountm = gdsr.r;
            p6.i_2<GoogleSignInAccount> task;
            // The task succeeds only when the status check passes and an account exists. Otherwise
            // it fails with an exception built from the status.
            if (mStatus.k() && mSignInAccountm != null) {
                task = p6.l_2.e(mSignInAccountm);
            } else {
                task = p6.l_2.d(m5.b_2.a(mStatus));
            }
            try {
                // A failure ends in the catch below, which only logs. No loading dialog is shown
                // and no request is sent.
                GoogleSignInAccount account = (GoogleSignInAccount) task.o(k5.a_2.class);
                LoadingDialog.show(LandingScreen.this, false, false);
                HashMap<String, String> myMap = new HashMap<>();
                myMap.put("google_id", account.r);
                myMap.put("google_email", account.t);
                ApiClient.getInstance(LandingScreen.this)
                        .postRequest("login_signup_google", myMap, new ApiResponseHandler(this));
            } catch (k5.a_2 e) {
                Log.w("signInResult", "signInResult:failed code=" + e.q.r);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sign_in_button) {
            f5.a_2 helper = signInHelper;
            Context context = helper.a;
            // A method of 0 throws. Otherwise action is the method minus 1: 2 takes the APPAUTH
            // fallback, 3 the plain intent, and any other value the NO_IMPL intent. For example, a
            // method of 3 gives action 2.
            int signInMethod = helper.f();
            int action = signInMethod - 1;
            if (signInMethod == 0) {
                throw null;
            }
            // pick the sign-in intent for the available implementation
            Intent intent;
            if (action == 2) {
                GoogleSignInOptions apiOptions = helper.d;
                l_2.a.a("getFallbackSignInIntent()");
                intent = l_2.a(context, apiOptions);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
            } else if (action != 3) {
                GoogleSignInOptions apiOptions = helper.d;
                l_2.a.a("getNoImplementationSignInIntent()");
                intent = l_2.a(context, apiOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = l_2.a(context, helper.d);
            }
            // The result comes back to onActivityResult under request code 1.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_screen);
        this.B().f();
        UserPrefs.getInstance(this);
        ApiClient.getInstance(this);
        GoogleSignInOptions optionsm = GoogleSignInOptions.A;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(optionsm, "null reference");
        // Scopes are copied so the shared default options are not changed.
        Set<Scope> scopes = new HashSet<>(optionsm.r);
        boolean forceCodeForRefreshToken = optionsm.u;
        boolean serverAuth = optionsm.v;
        boolean idTokenRequested = optionsm.t;
        String serverClientId = optionsm.w;
        Account account = optionsm.s;
        String hostedDomain = optionsm.x;
        Map<Integer, g5.a_2> extensionMap = GoogleSignInOptions.Q(optionsm.y);
        String logSessionId = optionsm.z;

        scopes.add(GoogleSignInOptions.C);

        // When scope F is present, scope E is dropped.
        if (scopes.contains(GoogleSignInOptions.F)) {
            Scope scope = GoogleSignInOptions.E;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // Scope C was just added, so the scope set is never empty here and D is added whenever an
        // ID token is requested.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.D);
        }
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested, forceCodeForRefreshToken, serverAuth, serverClientId, hostedDomain, extensionMap, logSessionId);
        signInHelper = new f5.a_2(this, options);

        synchronized (m_2.a(this)) {
        }
        SignInButton signInButton = findViewById(R.id.sign_in_button);
        signInButton.setSize(1);
        signInButton.setColorScheme(0);
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.termsTextBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showPageDialog("https://site.example/terms.html");
            }
        });
        findViewById(R.id.privacyTextBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showPageDialog("https://site.example/privacy.html");
            }
        });
    }

    /**
     * Back is ignored, so the user cannot leave this screen without signing in.
     */
    @Override
    public void onBackPressed() {

    }
}
