/*
 * Shows safety guideline text loaded from the server with "get_safety_text" and keeps the user on
 * screen until the understood button is tapped. The loading container is shown before the request
 * and passed with the text view to GenericResponseHandler. Back presses are swallowed, so the
 * button's finish is the way out.
 */
package com.norvevia.app;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ApiClient;
import app.handlers.GenericResponseHandler;

import androidx.appcompat.app.AppCompatActivity;

public class SafetyGuideline extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        setContentView(R.layout.activity_safety_guideline);

        TextView safetyGuidelineText = findViewById(R.id.safetyGuidelineText);
        LinearLayout container = findViewById(R.id.loadingContainer);
        container.setVisibility(View.VISIBLE);
        ApiClient.getInstance(this).postRequest("get_safety_text", null, new GenericResponseHandler(container, safetyGuidelineText));
        findViewById(R.id.understoodBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // block back key
    }
}
