/*
 * Settings screen for four notification and behaviour switches plus delete-account and reset-PIN
 * actions. On create it shows a loading dialog and requests "fetch_settings", handled by
 * UserSettingsResponseHandler with code 1. Delete and reset each need a yes in a confirmation
 * dialog, then post "delete_account" (code 0) or "reset_pin" (code 2) to the same handler type.
 * Every switch change calls saveSettings, which posts all four states together but only once
 * settingsLoaded is true. It also copies the shake switch into MainActivity.firstLaunch.
 */
package com.norvevia.app;

import android.accounts.Account;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import app.core.ApiClient;
import app.core.LoadingDialog;
import app.handlers.EmptyResponseHandler;
import app.handlers.UserSettingsResponseHandler;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class UserSettings extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    public SwitchMaterial chatNotificationSwitch;
    public SwitchMaterial newUserSwitch;
    public SwitchMaterial promotionalSwitch;
    public SwitchMaterial shakeSwitch;
    /**
     * saveSettings does nothing while this is false, so switch changes made before it is turned on
     * send no request.
     */
    public boolean settingsLoaded = false;
    /**
     * Cached in onCreate; saveSettings reads it, so it needs onCreate to have run.
     */
    public ApiClient apiClient;

    public GoogleSignInClient googleSignInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LoadingDialog.show(this, false, false);
        ApiClient.getInstance(this).postRequest("fetch_settings", null, new UserSettingsResponseHandler(this,1));
        chatNotificationSwitch = findViewById(R.id.chatNotification);
        newUserSwitch = findViewById(R.id.newUserNotification);
        promotionalSwitch = findViewById(R.id.promotionalNotification);
        shakeSwitch = findViewById(R.id.shakeSwitch);

        // A Google sign-in client that requests the email scope is built here and kept in
        // googleSignInClient.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

        findViewById(R.id.deleteAccountButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
                builder.setTitle("Delete Account");
                builder.setMessage("Are you sure?");
                // Only the yes button posts "delete_account"; no just closes the dialog.
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiClient.getInstance(UserSettings.this).postRequest("delete_account", null, new UserSettingsResponseHandler(UserSettings.this, 0));
                    }
                });
                builder.setNegativeButton(android.R.string.no, null);
                builder.show();
            }
        });

        findViewById(R.id.resetPINButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
                builder.setTitle("Reset PIN");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiClient.getInstance(UserSettings.this).postRequest("reset_pin", null, new UserSettingsResponseHandler(UserSettings.this, 2));
                    }
                });
                builder.setNegativeButton(android.R.string.no, null);
                builder.show();


            }
        });

        apiClient = ApiClient.getInstance(this);

        // All four switches share one behaviour, so changing any one of them resends the full
        // state of all four.
        chatNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveSettings();
            }
        });

        newUserSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveSettings();
            }
        });

        promotionalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveSettings();
            }
        });

        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveSettings();
            }
        });

    }
    /**
     * Sends every switch as "1" or "0" in one "toggle_notification_full" request. For example,
     * with only chat on it sends push_notification=1 and new_user_notification, offer_notification
     * and shake_to_exit as 0. enable_pin is always "1". The reply goes to
     * EmptyResponseHandler.instance.
     */
    public void saveSettings(){
        if(settingsLoaded) {
            LoadingDialog.show(this, false, false);
            HashMap<String, String> map = new HashMap<>();
            map.put("push_notification", chatNotificationSwitch.isChecked() == true ? "1" : "0");
            map.put("new_user_notification", newUserSwitch.isChecked() == true ? "1" : "0");
            map.put("offer_notification", promotionalSwitch.isChecked() == true ? "1" : "0");
            map.put("shake_to_exit", shakeSwitch.isChecked() == true ? "1" : "0");
            map.put("enable_pin", "1");
            // Mirrors the shake switch into the shared MainActivity.firstLaunch flag in the same
            // step that sends it to the server.
            MainActivity.firstLaunch.set(shakeSwitch.isChecked());
            apiClient.postRequest("toggle_notification_full", map, EmptyResponseHandler.instance);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow enabled in onCreate finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
