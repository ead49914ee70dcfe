/*
 * Only inflates the update-required layout; it reads no intent extras and adds no listeners of its
 * own.
 */
package com.norvevia.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown when the server reports this app version as expired.
 */
public class NeedUpdate extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_update);
    }
}
