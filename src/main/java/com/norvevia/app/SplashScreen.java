/*
 * Sends the "app_init" request as soon as the splash screen is created, with a single-entry map of
 * cur_version set to "13". ApiResponseHandler receives the reply along with this activity. config
 * is created as ItemList(0) before the request is sent.
 */
package com.norvevia.app;

import android.os.Bundle;

import app.core.ApiClient;
import app.handlers.ApiResponseHandler;
import app.handlers.MapUtils;
import app.model.ItemList;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class SplashScreen extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;
    public ItemList config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        config = new ItemList(0);
        HashMap<String,String>map=MapUtils.newSingleEntryMap("cur_version", "13");
        ApiClient.getInstance(this).postRequest("app_init",map, new ApiResponseHandler(SplashScreen.this));

    }
}
