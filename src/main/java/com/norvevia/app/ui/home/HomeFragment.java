/*
 * Shows a two-column grid of user cards and refreshes it from the server on every resume. onResume
 * reloads the saved filter and sends its values as get_home_users form fields. The reply handler
 * then clears and refills the shared profiles and userIds lists in place and tells the adapter to
 * redraw. The adapter is built in onCreateView over that same list object, so the list must be
 * cleared and refilled, never replaced.
 */
package com.norvevia.app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvevia.app.R;
import com.norvevia.app.common.HomeGridRecyclerView;

import app.adapter.ProfileCardAdapter;
import app.core.ApiClient;
import app.core.FilterSettings;
import app.model.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: a two-column grid of profile cards from get_home_users, searched with the saved
 * filter. It loads again each time it resumes, so a filter applied in FilterActivity shows on
 * return.
 */
public class HomeFragment extends Fragment implements ProfileCardAdapter.ProfileCardListener {

    /**
     * Ids of the shown users in grid order, kept in step with profiles by the reply handler.
     */
    public List<String> userIds = new ArrayList<>();
    public ArrayList<RequestParams> profiles = new ArrayList<>();
    public ProfileCardAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView profilesGrid = root.findViewById(R.id.profilesGrid);
        profilesGrid.setLayoutManager(new HomeGridRecyclerView(getContext(), 2));
        adapter = new ProfileCardAdapter(profiles, getContext(), this);
        profilesGrid.setAdapter(adapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter is reloaded on every resume, so each request carries its values as they stand
        // at that resume.
        FilterSettings filter = FilterSettings.getInstance(getContext());
        filter.load();
        HashMap<String, String> params = new HashMap<>();
        // Every value is sent as its String.valueOf text, because the form fields are strings.
        params.put("ageStart", String.valueOf(filter.ageStart));
        params.put("ageEnd", String.valueOf(filter.ageEnd));
        params.put("locationRange", String.valueOf(filter.locationRange));
        params.put("last_seen_index", String.valueOf(filter.lastSeenIndex));
        params.put("has_photos", String.valueOf(filter.hasPhotos));
        params.put("show_new_members", String.valueOf(filter.showNewMembers));
        ApiClient.getInstance(getContext()).postRequest("get_home_users", params, new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject response) {
                // Both lists are cleared before parsing, so a reply replaces the previous grid
                // instead of adding to it. If parsing fails partway, the rows read before the
                // failure stay and the rest are dropped.
                profiles.clear();
                userIds.clear();
                try {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject user = data.getJSONObject(i);
                        profiles.add(new RequestParams(user.getInt("id"), user.getString("username"), user.getString("profile_image"), user.getString("state"), user.getString("city"), user.getString("age"), user.getBoolean("new_member"), user.getBoolean("online"), user.getString("profile_verified")));
                        userIds.add(user.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse failure, so the grid always matches whatever the
                // lists now hold.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
