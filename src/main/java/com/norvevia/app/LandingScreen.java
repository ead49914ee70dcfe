/*
 * Runs a landing screen with Google sign-in and links to terms and privacy pages. The sign-in
 * button builds a sign-in intent from the GoogleSignInClient made in onCreate and starts it with
 * request code 1. onActivityResult turns the returned intent into an account or an ApiException.
 * On success it shows a loading dialog and posts the account's id and email to
 * "login_signup_google", with the reply going to an ApiResponseHandler. The back button is
 * ignored.
 */
package com.norvevia.app;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInHelper;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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

public class LandingScreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate and read by onClick when the sign-in button is tapped.
     */
    public GoogleSignInClient signInClient;
    public static final int DEFAULT_CODE = 0;

    /**
     * Opens the page in a WebView built in code and placed inside a dialog that closes by its
     * Close button or by cancelling.
     */
    public void showPageDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        WebView webView = new WebView(this);
        webView.loadUrl(url);
        webView.setWebViewClient(new LandingWebViewClient(this));
        builder.setCancelable(true);
        DismissDialogListener onClickListener = new DismissDialogListener(this);
        builder.setPositiveButton("Close", onClickListener);
        AlertDialog d = builder.create();
        d.setView(webView);
        d.setCancelable(true);
        d.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1 is the sign-in intent started in onClick
        if (requestCode == 1) {
            GoogleSignInResult signInResult;
            // With no data there is no account and RESULT_INTERNAL_ERROR is used. An account in the
            // extras wins over any status. Without one, the returned status is used, or the error if
            // there is none.
            if (data == null) {
                signInResult = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount acct = data.getParcelableExtra("googleSignInAccount");
                if (acct != null) {
                    signInResult = new GoogleSignInResult(acct, Status.RESULT_SUCCESS);
                } else {
                    signInResult = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                }
            }
            Status resultStatus = signInResult.getStatus();
            GoogleSignInAccount signedInAccount = signInResult.getSignInAccount();
            Task<GoogleSignInAccount> task;
            // A successful status with an account gives a completed task; anything else gives a
            // failed task carrying an ApiException built from the status. For example, null data
            // gives RESULT_INTERNAL_ERROR, so getResult below throws.
            if (resultStatus.isSuccess() && signedInAccount != null) {
                task = Tasks.forResult(signedInAccount);
            } else {
                task = Tasks.forException(ApiExceptionUtil.fromStatus(resultStatus));
            }
            try {
                // getResult throws the ApiException on failure, so the loading dialog and the
                // login request only happen for a real account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                LoadingDialog.show(LandingScreen.this, false, false);
                HashMap<String, String> myMap = new HashMap<>();
                myMap.put("google_id", account.getId());
                myMap.put("google_email", account.getEmail());
                ApiClient.getInstance(LandingScreen.this)
                        .postRequest("login_signup_google", myMap, new ApiResponseHandler(this));
            } catch (ApiException e) {
                // A failure is only logged with its status code; the user stays on this screen
                // with no message.
                Log.w("signInResult", "signInResult:failed code=" + e.getStatusCode());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sign_in_button) {
            GoogleSignInClient client = signInClient;
            // A sign-in method of 0 ends the click with a NullPointerException from throw null;
            // any other method is shifted down by one into action.
            Context context = client.getApplicationContext();
            int signInMethod = client.getSignInMethod();
            int action = signInMethod - 1;
            if (signInMethod == 0) {
                throw null;
            }
            // pick the sign-in intent for the available implementation
            Intent intent;
            // Method 3 (action 2) gets the APPAUTH action, method 4 (action 3) gets a plain
            // intent, and every other method gets the NO_IMPL action.
            if (action == 2) {
                GoogleSignInOptions apiOptions = client.getApiOptions();
                SignInHelper.LOGGER.d("getFallbackSignInIntent()");
                intent = SignInHelper.getSignInIntent(context, apiOptions);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
            } else if (action != 3) {
                GoogleSignInOptions apiOptions = client.getApiOptions();
                SignInHelper.LOGGER.d("getNoImplementationSignInIntent()");
                intent = SignInHelper.getSignInIntent(context, apiOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = SignInHelper.getSignInIntent(context, client.getApiOptions());
            }
            // Request code 1 must match the check in onActivityResult, or the result is ignored.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_screen);
        this.getSupportActionBar().hide();
        // The returned instances are discarded, so these calls matter only for what getInstance
        // sets up when given this context.
        UserPrefs.getInstance(this);
        ApiClient.getInstance(this);
        // requestEmail is what makes account.getEmail available for the login request.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        signInClient = GoogleSignIn.getClient(this, options);

        // The empty block only waits until no other thread holds the Storage instance's monitor.
        synchronized (Storage.getInstance(this)) {
        }
        SignInButton signInButton = findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setColorScheme(SignInButton.COLOR_DARK);
        // The activity itself is the listener, and onClick acts only when the view id is the
        // sign-in button.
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
     * super is not called, so back presses never close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
