/*
 * Handles three kinds of JSON response, each tied to one constructor that fixes kind, target and
 * payload; accept casts target and payload back to the types that constructor took. Kind 0 fills
 * the caller's user list on an ActivityOfUserProfile, kind 1 loads the signed-in profile into
 * MainActivity's UserProfileModel and then calls a callback, and kind 2 fills a ViewProfile screen
 * and its toolbar title. In kinds 0 and 2 the view setup after the try still runs when parsing
 * fails.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.UserListAdapter;
import app.core.UserPrefs;
import app.model.ProfileSummary;
import app.model.UserProfileModel;

import androidx.lifecycle.ViewModelProvider;

import com.norvevia.app.ActivityOfUserProfile;
import com.norvevia.app.CompleteProfile;
import com.norvevia.app.MainActivity;
import com.norvevia.app.R;
import com.norvevia.app.ViewProfile;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import loading.LoadingIndicator;

import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the JSON responses for the user list, the main activity's own profile and the
 * profile view; kind selects which one.
 */
public final class ResponseHandler implements Consumer {

    @Override
    public final void accept(Object response) {
        switch (kind) {
            case 0:
        ActivityOfUserProfile activityScreen = (ActivityOfUserProfile) target;
        JSONObject data = (JSONObject) response;

        // The caller's list is appended to, not cleared, so a second response adds to the earlier
        // entries.
        List users = (List) payload;
        // The skeleton is swapped for the list before parsing, so the list is shown even if
        // parsing fails.
        activityScreen.skeletonLoader.showOriginal();
        activityScreen.skeletonLayout.setVisibility(View.GONE);
        activityScreen.usersList.setVisibility(View.VISIBLE);
        try {
            // An activityType of "visit" reads the for_me array; any other type reads by_me.
            String type = "by_me";
            if (activityScreen.activityType.equals("visit")) {
                type = "for_me";
            }
            JSONArray jsonArray = data.getJSONArray(type);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                users.add(new ProfileSummary(
                        jsonObject.getString("id"),
                        jsonObject.getString("username"),
                        jsonObject.getString("profile_image"),
                        jsonObject.getString("age"),
                        jsonObject.getString("state"),
                        jsonObject.getString("city")
                ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built even after a JSONException, with whatever entries were added before it.
        activityScreen.usersList.setAdapter(new UserListAdapter(users));
        break;
            case 1:
        MainActivity mainActivity = (MainActivity) target;
        Consumer onLoaded = (Consumer) payload;
        JSONObject profileResponse = (JSONObject) response;
        // Scoped to the activity, so other code using the same owner sees these field values.
        UserProfileModel profile = new ViewModelProvider(mainActivity).get(UserProfileModel.class);

        try {

            // Only hides the credit item for gender "F"; any other value leaves its visibility as
            // it was.
            if (profileResponse.getJSONObject("data").getString("gender").equals("F")) {
                mainActivity.bottomNav.getMenu().findItem(R.id.navigation_credit).setVisible(false);
            }

            MainActivity.allowLocationSearch = profileResponse.getJSONObject("data").getBoolean("allow_location_search");

            // get().toString() turns any JSON type into text, e.g. a numeric 12 becomes "12".
            profile.profileImage = profileResponse.getJSONObject("data").get("profile_image").toString();

            profile.userId = profileResponse.getJSONObject("data").get("id").toString();

            profile.username = profileResponse.getJSONObject("data").get("username").toString();

            profile.state = profileResponse.getJSONObject("data").get("state").toString();

            profile.city = profileResponse.getJSONObject("data").get("city").toString();

            profile.age = profileResponse.getJSONObject("data").get("age").toString();
            profileResponse.getJSONObject("data").get("profile_verified").toString();

            // Reads the same id again, this time as an int, for the stored preferences.
            UserPrefs.getInstance(mainActivity).setUserId(profileResponse.getJSONObject("data").getInt("id"));

            // A shake_to_exit of 1 sets firstLaunch to true; any other value, including 2, sets it
            // to false.
            if (profileResponse.getJSONObject("data").getInt("shake_to_exit") == 1) {
                MainActivity.firstLaunch.set(true);
            } else {
                MainActivity.firstLaunch.set(false);
            }

            // Starts CompleteProfile without returning, so the callback below still runs.
            if (profileResponse.getJSONObject("data").getInt("account_completed") == 0) {
                mainActivity.startActivity(new Intent(mainActivity, CompleteProfile.class));
            }

            // Reached only if every read above succeeded, so the callback never runs after a
            // JSONException.
            onLoaded.accept("ASD");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        break;
            case 2:
        ViewProfile viewProfile = (ViewProfile) target;
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) payload;
        JSONObject viewResponse = (JSONObject) response;
        // Hidden before parsing, so a failed response leaves an empty profile instead of a
        // spinner.
        viewProfile.findViewById(R.id.loadingContainer).setVisibility(View.GONE);
        LoadingIndicator loadingIndicator = new LoadingIndicator();
        ImageView profileImageView = viewProfile.findViewById(R.id.profileImage);
        try {

            JSONObject jsonObject = viewResponse.getJSONObject("data");
            String userName = jsonObject.getString("username");
            String age = jsonObject.getString("age");
            // Username and age joined for the title, e.g. "ab" and "30" give "ab, 30".
            collapsingToolbar.setTitle(userName + ", " + age);

            viewProfile.profileDetails.photoUrl = jsonObject.getString("profile_image");
            viewProfile.profileDetails.username = jsonObject.getString("username");
            viewProfile.profileDetails.age = jsonObject.getString("age");
            viewProfile.profileDetails.bio = jsonObject.getString("bio");
            viewProfile.profileDetails.stateName = jsonObject.getString("state");
            viewProfile.profileDetails.cityName = jsonObject.getString("city");

            // Online shows the online badge; offline shows the away badge and fills the seen-ago
            // text.
            boolean online = jsonObject.getBoolean("online");
            if (online) {
                viewProfile.findViewById(R.id.userOnlineBadge).setVisibility(View.VISIBLE);
            } else {
                viewProfile.findViewById(R.id.userAwayBadge).setVisibility(View.VISIBLE);
                TextView seenAgoView = viewProfile.findViewById(R.id.seenAgoText);
                seenAgoView.setText(jsonObject.getString("seen_time_ago"));
            }


            // Both flags are set before the icons are chosen and updateFavouriteIcon is called
            // below.
            viewProfile.isLiked = jsonObject.getBoolean("crush");
            viewProfile.isFavourited = jsonObject.getBoolean("favourite");


            // Only the exact string "1" shows the badge; any other value hides it.
            String profileVerify = jsonObject.getString("profile_verified");
            if (profileVerify.equals("1")) {
                viewProfile.findViewById(R.id.verifiedBadge).setVisibility(View.VISIBLE);
            } else {
                viewProfile.findViewById(R.id.verifiedBadge).setVisibility(View.GONE);
            }

            if (viewProfile.isLiked) {
                viewProfile.heartImg.setImageResource(R.drawable.ic_heart_filled);
            } else {
                viewProfile.heartImg.setImageResource(R.drawable.ic_heart);
            }
            viewProfile.updateFavouriteIcon();

            // Both calls receive the same profile_fields array.
            viewProfile.addGeneralDetails(jsonObject.getJSONArray("profile_fields"));
            viewProfile.addOtherDetails(jsonObject.getJSONArray("profile_fields"));
            profileImageView.setVisibility(View.VISIBLE);
            Picasso.get().load(viewProfile.profileDetails.photoUrl).into(profileImageView, null);

            // With no images, the profile photo becomes the gallery's only entry; stringList is
            // appended to, never cleared.
            if (jsonObject.getJSONArray("images").length() > 0) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("images");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject image = jsonArray.getJSONObject(i);
                        viewProfile.stringList.add(image.getString("url"));
                    }

                } catch (JSONException jsonError) {
                    jsonError.printStackTrace();
                }
            } else {
                viewProfile.stringList.add(viewProfile.profileDetails.photoUrl);
            }
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        }

        // Outside the try, so the gallery is built from whatever stringList holds even after a
        // parse failure.
        FlexboxLayout gallery = viewProfile.findViewById(R.id.photoGallery);
        for (int i = 0; i < viewProfile.stringList.size(); i++) {
            ImageView imageView = new ImageView(viewProfile);
            // Each thumbnail is a 200 by 200 pixel box with 5 pixels of padding, cropped to fill
            // it.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(200, 200);
            imageView.setLayoutParams(layoutParams);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setMaxHeight(100);
            imageView.setMaxWidth(100);
            imageView.setPadding(5, 5, 5, 5);

            Picasso.get().load(viewProfile.stringList.get(i)).into(imageView, null);

            gallery.addView(imageView);

            // Copied per iteration so each click listener opens its own image.
            final String imageUrl = viewProfile.stringList.get(i);

            imageView.setOnClickListener(new ImagePopupClickListener(viewProfile, imageUrl));
        }


        TextView usernameTextView = viewProfile.findViewById(R.id.profile_username);
        TextView ageTextView = viewProfile.findViewById(R.id.profile_age);
        TextView cityTextView = viewProfile.findViewById(R.id.profile_city_state);
        TextView bioTextView = viewProfile.findViewById(R.id.profile_bio);

        // The username carries the trailing comma and the age goes in its own view, e.g. "ab,"
        // then "30".
        usernameTextView.setText(String.format("%s,", viewProfile.profileDetails.username));
        ageTextView.setText(viewProfile.profileDetails.age);
        bioTextView.setText(viewProfile.profileDetails.bio);

        // An empty bio hides the view entirely, so no blank space is left.
        if (viewProfile.profileDetails.bio.length() > 0) {
            bioTextView.setVisibility(View.VISIBLE);
        } else {
            bioTextView.setVisibility(View.GONE);
        }

        // State first, then city, e.g. "state, city".
        cityTextView.setText(String.format("%s, %s", viewProfile.profileDetails.stateName, viewProfile.profileDetails.cityName));
        break;
        }
    }

    /**
     * Each constructor pairs a kind with the target and payload types that accept casts for it.
     */
    public ResponseHandler(ActivityOfUserProfile activityScreen, List users) {this.kind=0;this.target=activityScreen;this.payload=users;}
    public ResponseHandler(MainActivity mainActivity, Consumer onLoaded) {this.kind=1;this.target=mainActivity;this.payload=onLoaded;}
    public ResponseHandler(ViewProfile viewProfile, CollapsingToolbarLayout collapsingToolbar) {this.kind=2;this.target=viewProfile;this.payload=collapsingToolbar;}
    public final Object target;
    public final Object payload;
    public final int kind;
}
