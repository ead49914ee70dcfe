/*
 * Shows another user's profile in an activity. onCreate reads the "user_id" intent extra, shows a
 * loading container, and posts "get_user_details/" plus that id through ApiClient with a
 * ResponseHandler built from this activity and the collapsing toolbar. Profile fields appear in
 * two RecyclerViews: a two-column grid for categories whose general_details flag is 1, and a
 * vertical list for those whose flag is 0. addGeneralDetails and addOtherDetails append to the
 * lists behind those adapters, so they can only run after onCreate has built them. The public
 * fields, including isFavourited and the star image used by updateFavouriteIcon, are open to the
 * listener and handler objects, and each of those objects is given this activity.
 */
package com.norvevia.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.adapter.OtherDetailsAdapter;
import app.adapter.ProfileMetaAdapter;
import app.core.ApiClient;
import app.handlers.OpenChatClickListener;
import app.handlers.ReportProfileClickListener;
import app.handlers.ResponseHandler;
import app.handlers.SendCrushClickListener;
import app.handlers.SendFavouriteClickListener;
import app.handlers.ViewProfileCloseListener;
import app.model.Labels;
import app.model.ProfileModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewProfile extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * updateFavouriteIcon swaps starImg's drawable to show the favourite state.
     */
    public ImageView starImg, heartImg;
    public ProfileModel profileDetails;

    public RecyclerView generalDetailsView;
    /**
     * addGeneralDetails appends Labels here and then notifies generalAdapter, which was
     * constructed with this list.
     */
    public ArrayList<Labels> generalList;
    public ProfileMetaAdapter generalAdapter;

    public RecyclerView otherDetailsView;
    public ArrayList<Labels> otherList;
    public OtherDetailsAdapter otherAdapter;
    public ArrayList<String> stringList = new ArrayList<>();
    /**
     * Holds the "user_id" extra. If the extra is absent it is null, and string concatenation then
     * turns the request path into "get_user_details/null".
     */
    public String userId;

    /**
     * Both start false on every new activity instance, and updateFavouriteIcon reads only
     * isFavourited.
     */
    public boolean isLiked = false;
    public boolean isFavourited = false;

    /**
     * The lint warning is suppressed because both RecyclerViews get touch listeners that consume
     * events without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws, so this call has to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view_profile_v2);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // The up arrow enabled here is handled in onOptionsItemSelected as android.R.id.home.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        Intent myIntent = getIntent();
        userId = myIntent.getStringExtra("user_id"); //if it's a string you stored.

        starImg = findViewById(R.id.starImg);
        heartImg = findViewById(R.id.heartImg);
        ImageView chatImg = findViewById(R.id.chatImg);

        profileDetails = new ProfileModel();

        CollapsingToolbarLayout profileTopCollapsableToolbar = findViewById(R.id.profileTopCollapsableToolbar);

        // The container is made visible before the request goes out, and nothing in this class
        // hides it again.
        findViewById(R.id.loadingContainer).setVisibility(View.VISIBLE);

        HashMap<String, String> params = null;

        // For a user id of 42 the path is "get_user_details/42". Because params stays null, the id
        // travels only in the path.
        String url = "get_user_details/" + userId;
        ApiClient.getInstance(ViewProfile.this).postRequest(url, params, new ResponseHandler(this, profileTopCollapsableToolbar));

        // Each button listener is given this activity, so it can reach userId and the public state
        // fields.
        findViewById(R.id.backButton).setOnClickListener(new ViewProfileCloseListener(this));
        findViewById(R.id.reportProfile).setOnClickListener(new ReportProfileClickListener(this));
        findViewById(R.id.crushButton).setOnClickListener(new SendCrushClickListener(this));
        findViewById(R.id.favouiteButton).setOnClickListener(new SendFavouriteClickListener(this));

        findViewById(R.id.chatBtn).setOnClickListener(new OpenChatClickListener(this));


        generalDetailsView = findViewById(R.id.generalDetailsHolder);
        generalList = new ArrayList<>();

        generalAdapter = new ProfileMetaAdapter(generalList);
        // A span count of 2 lays general details out in rows of two. For example, five entries
        // take three rows, and the last row holds one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        generalDetailsView.setLayoutManager(gridLayoutManager);
        generalDetailsView.setAdapter(generalAdapter);

        // Returning true consumes every touch event, so neither this grid nor the list below
        // scrolls or passes taps to its items.
        generalDetailsView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        otherDetailsView = findViewById(R.id.otherDetailsHolder);
        otherList = new ArrayList<>();
        otherAdapter = new OtherDetailsAdapter(otherList);

        LinearLayoutManager otherLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        otherDetailsView.setLayoutManager(otherLayoutManager);
        otherDetailsView.setAdapter(otherAdapter);
        otherDetailsView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Keeps only categories whose general_details flag is exactly 1 and turns each one into a
     * Labels of its field_name and the option_name of every option. For example, an entry with
     * flag 1, field_name "Height" and one option named "180" adds Labels("Height", ["180"]).
     * Entries are appended and never cleared, so calling this twice shows each category twice.
     */
    public void addGeneralDetails(JSONArray resultsArr) {
        for (int i = 0; i < resultsArr.length(); i++) {
            // The try sits inside the loop, so a malformed element is printed and skipped while
            // later elements are still read. A category is added only after all of its options
            // parse.
            try {
                JSONObject categoryObj = resultsArr.getJSONObject(i);
                // getInt throws JSONException when the key is missing or not numeric, and that
                // element is then skipped.
                int isGeneralDetail = categoryObj.getInt("general_details");
                if(isGeneralDetail == 1){
                    ArrayList<String> optionList = new ArrayList<>();
                    JSONArray optionsArr = categoryObj.getJSONArray("options");

                    for (int j = 0; j < optionsArr.length(); j++) {
                        JSONObject obj = optionsArr.getJSONObject(j);
                        String optionName = obj.getString("option_name");
                        optionList.add(optionName);
                    }

                    generalList.add(new Labels(categoryObj.getString("field_name"), optionList));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A single notification after the loop refreshes the grid once, even when nothing was
        // added.
        generalAdapter.notifyDataSetChanged();
    }

    /**
     * Works like addGeneralDetails but keeps categories flagged 0. Given the same array, the two
     * methods split it between the grid and the list, and any other flag value is shown by
     * neither.
     */
    public void addOtherDetails(JSONArray resultsArr) {
        for (int i = 0; i < resultsArr.length(); i++) {
            try {
                JSONObject categoryObj = resultsArr.getJSONObject(i);
                int isGeneralDetail = categoryObj.getInt("general_details");
                if(isGeneralDetail == 0){
                    ArrayList<String> optionList = new ArrayList<>();
                    JSONArray optionsArr = categoryObj.getJSONArray("options");

                    for (int j = 0; j < optionsArr.length(); j++) {
                        JSONObject obj = optionsArr.getJSONObject(j);
                        String optionName = obj.getString("option_name");
                        optionList.add(optionName);
                    }
                    otherList.add(new Labels(categoryObj.getString("field_name"), optionList));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        otherAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the filled star when isFavourited is true and the outline star otherwise. This method
     * only reads the flag, so callers must set it first.
     */
    public void updateFavouriteIcon() {
        Log.i("isFavourited", String.valueOf(isFavourited));
        if (isFavourited) {
            starImg.setImageResource(R.drawable.ic_baseline_star_filled_24);
        } else {
            starImg.setImageResource(R.drawable.ic_baseline_star_outline_24);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean a;
        // The home id comes from the up arrow enabled in onCreate and closes the activity. Other
        // items fall back to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                a = true;
                break;
            default:
                a = super.onOptionsItemSelected(item);
                break;
        }
        return a;
    }
}
