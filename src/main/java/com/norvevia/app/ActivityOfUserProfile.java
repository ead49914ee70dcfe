/*
 * Shows one of three user-activity lists, chosen by the "activity_type" extra. onCreate sets the
 * title from that type and shows a skeleton placeholder over the list. One second later it posts
 * "get_activity/<type>", handing an empty list and this activity to ResponseHandler, which
 * receives the reply. The close button just finishes the activity.
 */
package com.norvevia.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.SkeletonLayout;

import app.base.BaseActivity;
import app.core.ApiClient;
import app.handlers.ResponseHandler;
import com.faltenreich.skeletonlayout.Skeleton;

import java.util.ArrayList;

public class ActivityOfUserProfile extends BaseActivity {

    public RecyclerView usersList;
    public String activityType;
    public TextView titleText;
    public Skeleton skeletonLoader;
    public SkeletonLayout skeletonLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_of_user_profile);
        titleText=findViewById(R.id.titleText);
        skeletonLayout = findViewById(R.id.skeletonLayout);
        usersList = findViewById(R.id.usersList);
        usersList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        activityType = getIntent().getStringExtra("activity_type");
        String activityText = "";
        // Only "favourite", "visit" and "crush" set a title. Any other value leaves activityText
        // empty, so the title is blank while the request still puts that value in its path.
        switch (activityType) {
            case "favourite":
                activityText = "My Favourites";
                break;
            case "visit":
                activityText = "Profile Viewers";
                break;
            case "crush":
                activityText = "My Crushes";
                break;
        }
        titleText.setText(activityText);
        getSupportActionBar().hide();
        findViewById(R.id.closePage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This is the same view as skeletonLayout, cast to Skeleton so the skeleton shows
        // while the list loads.
        skeletonLoader = (Skeleton) findViewById(R.id.skeletonLayout);
        skeletonLoader.showSkeleton();
        // The handler is bound to the main looper, so the request is started from the UI thread
        // 1000 ms after onCreate, while the skeleton is already showing.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list starts empty. With type "visit" the request path becomes
                // "get_activity/visit".
                ArrayList tempItems = new ArrayList<>();
                ApiClient.getInstance(ActivityOfUserProfile.this)
                        .postRequest("get_activity/"+activityType, null, new ResponseHandler(ActivityOfUserProfile.this,tempItems));
            }
        }, 1 * 1000);
    }
}
