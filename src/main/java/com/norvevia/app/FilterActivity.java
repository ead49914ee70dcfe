/*
 * Shows a filter screen for an age range, a location distance, a last-seen choice and two
 * switches, and keeps the chosen values in public int and boolean fields that the widgets and the
 * attached listener objects share. onCreate first loads FilterSettings, copies its values into
 * those fields and then pushes them into the widgets through updateViews. The filter button writes
 * the fields as one JSON string under "saved_filter" in UserPrefs and finishes with RESULT_OK.
 * Reset puts fixed defaults into the fields and widgets without saving, and close finishes without
 * saving.
 */
package com.norvevia.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import androidx.appcompat.app.AppCompatActivity;

import app.handlers.DistanceSliderListener;
import app.handlers.FilterSecondToggleListener;
import app.handlers.FilterSpinnerListener;
import app.handlers.FilterToggleListener;
import app.handlers.RangeSliderListener;

import app.core.FilterSettings;
import app.core.UserPrefs;

import com.google.gson.JsonObject;

public class FilterActivity extends AppCompatActivity {

    /**
     * The plain fields, not the widgets, are what the filter and reset buttons read and write;
     * updateViews copies them one way into the widgets.
     */
    public int ageStart, ageEnd, locationRange; public int lastSeenIndex; public boolean hasPhotos, showNewMembers; public RangeSlider ageSlider; public Slider locationSlider; public Spinner lastSeenSpinner; public Switch photoSwitch; public Switch newMembersSwitch; public TextView ageRangeText; public TextView locationRangeText;

    public FilterSettings filterPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.getSupportActionBar().hide();
        filterPrefs = FilterSettings.getInstance(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        Spinner spinner = findViewById(R.id.lastSeenSpinner);
        // The spinner's positions come from this string-array resource, and lastSeenIndex is such
        // a position, so a stored index must stay below the array's length for setSelection.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.planets_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        findViewById(R.id.closeFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ageSlider = findViewById(R.id.ageSlider);

        locationSlider = findViewById(R.id.locationSlider);

        lastSeenSpinner = findViewById(R.id.lastSeenSpinner);

        photoSwitch = findViewById(R.id.switchPhoto);
        newMembersSwitch = findViewById(R.id.switchNew);

        ageRangeText = findViewById(R.id.ageRangeText);

        locationRangeText = findViewById(R.id.locationRangeText);

        findViewById(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // store the filter as a JSON string in the preferences
                JsonObject filterJson = new JsonObject();
                filterJson.addProperty("ageStart", ageStart);
                filterJson.addProperty("ageEnd", ageEnd);
                filterJson.addProperty("locationRange", locationRange);
                filterJson.addProperty("last_seen_index", lastSeenIndex);
                // Boxing to Boolean makes addProperty store a JSON true or false rather than a
                // number.
                Boolean photosFlag = hasPhotos;
                filterJson.addProperty("has_photos", photosFlag);
                Boolean newMembersFlag = showNewMembers;
                filterJson.addProperty("show_new_members", newMembersFlag);
                // After a reset and apply, the stored string is
                // {"ageStart":19,"ageEnd":53,"locationRange":5000,"last_seen_index":0,"has_photos":false,"show_new_members":false}.
                UserPrefs.getInstance(FilterSettings.appContext).putString("saved_filter", filterJson.toString());

                // RESULT_OK lets the caller tell an applied filter from the close button, which
                // finishes without setting a result and so leaves the default RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.filterReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // default filter values
                ageStart = 19;
                ageEnd = 53;
                locationRange = 5000;
                lastSeenIndex = 0;
                hasPhotos = false;
                showNewMembers = false;
                updateViews();
            }
        });

        // These listeners are attached before the saved values are applied, so the programmatic
        // changes made in updateViews can reach them as well as user changes.
        ageSlider.addOnChangeListener(new RangeSliderListener(this));

        locationSlider.addOnChangeListener(new DistanceSliderListener(this));

        lastSeenSpinner.setOnItemSelectedListener(new FilterSpinnerListener(this));

        photoSwitch.setOnCheckedChangeListener(new FilterToggleListener(this));

        newMembersSwitch.setOnCheckedChangeListener(new FilterSecondToggleListener(this));
        // load must run before the fields are copied, or they would take FilterSettings' values
        // from before loading.
        filterPrefs.load();
        ageStart = filterPrefs.ageStart;
        ageEnd = filterPrefs.ageEnd;
        locationRange = filterPrefs.locationRange;
        lastSeenIndex = filterPrefs.lastSeenIndex;
        hasPhotos = filterPrefs.hasPhotos;
        showNewMembers = filterPrefs.showNewMembers;
        updateViews();
    }

    public void updateViews(){
        // The int ages are widened to float and must fall within the slider's bounds from the
        // layout.
        ageSlider.setValues((float) ageStart, (float) ageEnd);
        locationSlider.setValue(locationRange);
        lastSeenSpinner.setSelection(lastSeenIndex);
        photoSwitch.setChecked(hasPhotos);
        newMembersSwitch.setChecked(showNewMembers);
    }
}
