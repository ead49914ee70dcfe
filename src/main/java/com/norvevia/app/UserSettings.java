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

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.switchmaterial.SwitchMaterial;

import f.i_2;

import f5.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class UserSettings extends i_2 {
    public static final int DEFAULT_CODE = 0;
    public SwitchMaterial chatNotificationSwitch;
    public SwitchMaterial newUserSwitch;
    public SwitchMaterial promotionalSwitch;
    public SwitchMaterial shakeSwitch;
    public boolean settingsLoaded = false;
    public ApiClient apiClient;

    public a_2 googleSignInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        B().t("Settings");
        B().n(true);
        LoadingDialog.show2(this, false, false);
        ApiClient.getInstance(this).postRequest("fetch_settings", null, new UserSettingsResponseHandler(this,1));
        chatNotificationSwitch = findViewById(R.id.chatNotification);
        newUserSwitch = findViewById(R.id.newUserNotification);
        promotionalSwitch = findViewById(R.id.promotionalNotification);
        shakeSwitch = findViewById(R.id.shakeSwitch);

        GoogleSignInOptions s=GoogleSignInOptions.A;
        new HashSet<Scope>();
        new HashMap<>();

        Objects.requireNonNull(s, "null reference");

        Set scopes = new HashSet(s.r);
        boolean authCodeFlag = s.u;
        boolean forceFlag = s.v;
        boolean idTokenFlag = s.t;
        String clientId = s.w;
        Account account = s.s;
        String domain = s.x;

        Map<Integer, g5.a_2> extensions = GoogleSignInOptions.Q(s.y);

        String sessionId = s.z;

        scopes.add(GoogleSignInOptions.C);

        if (scopes.contains(GoogleSignInOptions.F) && scopes.contains(GoogleSignInOptions.E)) {
            scopes.remove(GoogleSignInOptions.E);
        }

        if (idTokenFlag && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.D);
        }

        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList(scopes), account, idTokenFlag, authCodeFlag, forceFlag, clientId, domain, extensions, sessionId);

        googleSignInClient = new a_2(this, googleSignInOptions);

        findViewById(R.id.deleteAccountButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
                builder.a.d ="Delete Account";
                builder.a.f = "Are you sure?";
                builder.c(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiClient.getInstance(UserSettings.this).postRequest("delete_account", null, new UserSettingsResponseHandler(UserSettings.this, 0));
                    }
                });
                builder.b(android.R.string.no, null);
                builder.d();
            }
        });

        findViewById(R.id.resetPINButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
                builder.a.d = "Reset PIN";
                builder.a.f = "Are you sure?";
                builder.c(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiClient.getInstance(UserSettings.this).postRequest("reset_pin", null, new UserSettingsResponseHandler(UserSettings.this, 2));
                    }
                });
                builder.b(android.R.string.no, null);
                builder.d();


            }
        });

        apiClient = ApiClient.getInstance(this);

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
    public void saveSettings(){
        if(settingsLoaded) {
            LoadingDialog.show2(this, false, false);
            HashMap<String, String> map = new HashMap<>();
            map.put("push_notification", chatNotificationSwitch.isChecked() == true ? "1" : "0");
            map.put("new_user_notification", newUserSwitch.isChecked() == true ? "1" : "0");
            map.put("offer_notification", promotionalSwitch.isChecked() == true ? "1" : "0");
            map.put("shake_to_exit", shakeSwitch.isChecked() == true ? "1" : "0");
            map.put("enable_pin", "1");
            MainActivity.firstLaunch.set(shakeSwitch.isChecked());
            apiClient.postRequest("toggle_notification_full", map, EmptyResponseHandler.instance);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
