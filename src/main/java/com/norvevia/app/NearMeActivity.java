/*
 * Shows a list screen that hides the action bar and covers the list with a skeleton placeholder.
 * One second later it requests location_based_users and hands the reply to GenericResponseHandler
 * along with an initially empty list.
 */
package com.norvevia.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayout;

import app.handlers.GenericResponseHandler;

import app.core.ApiClient;

import java.util.ArrayList;

public class NearMeActivity extends AppCompatActivity {

    public RecyclerView usersList;
    public SkeletonLayout skeletonLayout;
    public Skeleton skeletonController;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_near_me);

        TextView titleText = findViewById(R.id.titleText);
        skeletonLayout = findViewById(R.id.skeletonLayout);
        usersList = findViewById(R.id.usersList);

        usersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        getIntent();

        findViewById(R.id.closePage).setOnClickListener(v -> {
            finish();
        });

        getSupportActionBar().hide();

        // Same view as skeletonLayout, cast to the Skeleton interface so the placeholder can be
        // shown.
        skeletonController = (Skeleton) findViewById(R.id.skeletonLayout);
        skeletonController.showSkeleton();

        // The request waits 1000 ms on the main looper, so the skeleton shows for at least that
        // long before any reply can arrive.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ArrayList users = new ArrayList<>();

            ApiClient.getInstance(this).postRequest(
                    "location_based_users",
                    null,
                    new GenericResponseHandler(this, users)
            );
            }, 1000);
    }
}
