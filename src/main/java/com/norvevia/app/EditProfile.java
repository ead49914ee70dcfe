package com.norvevia.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.base.BaseActivity;

import app.adapter.EditFieldOptionAdapter;
import app.adapter.ProfileFieldsAdapter;

import app.core.ApiClient;
import app.core.LoadingDialog;

import app.handlers.ApiResponseHandler;
import app.handlers.EditProfileCallback;
import app.handlers.EditProfileSheetCallback;
import app.handlers.EditProfileSelectionListener;
import app.handlers.GenericResponseHandler;

import app.model.Group;
import app.model.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the profile text fields and the per-field options held in MainActivity.profileFields. A bottom
 * sheet is used to pick options.
 */
public class EditProfile extends BaseActivity {
    public boolean sheetOpen = false;
    public int sheetState;
    public BottomSheetBehavior bottomSheetBehavior;
    public View sheetBackground;
    public ArrayList<ResponseInfo> sheetOptions;
    public EditText usernameEdit, ageEdit, bioEdit, stateEdit, cityEdit;
    public ProfileFieldsAdapter profileFieldsAdapter;
    public RecyclerView profileFieldsList;
    public RecyclerView sheetOptionsList;
    public EditFieldOptionAdapter sheetOptionsAdapter;
    /**
     * Position in MainActivity.profileFields of the group whose options the sheet shows.
     */
    public int selectedFieldPosition;


    /**
     * For each saved entry, finds the group whose fieldId equals field_id and marks its option whose
     * optionId equals option_id as checked. Items not listed are never reset to false. A JSONException
     * is logged and stops the loop, leaving earlier entries applied.
     */
    public void applyFieldOptions(JSONArray savedInfoJsonArray) {
        try {
            for (int i = 0; i < savedInfoJsonArray.length(); i++) {
                JSONObject field = savedInfoJsonArray.getJSONObject(i);
                for (Group fieldWithOptions :
                        MainActivity.profileFields) {
                    if (fieldWithOptions.fieldId == field.getInt("field_id")) {
                        int index = MainActivity.profileFields.indexOf(fieldWithOptions);
                        for (ResponseInfo option :
                                fieldWithOptions.options) {
                            if (option.optionId == field.getInt("option_id")) {
                                index = fieldWithOptions.options.indexOf(option);
                                option.checked = true;
                                fieldWithOptions.options.set(index, option);
                            }
                        }
                    }
                }
                // Runs once per saved entry, after that entry's options are marked.
                profileFieldsAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvevia.app.R.layout.activity_edit_profile);
        getSupportActionBar().hide();
        usernameEdit = findViewById(com.norvevia.app.R.id.usernameInput);
        ageEdit = findViewById(R.id.ageInput);
        bioEdit = findViewById(R.id.bioInput);
        stateEdit = findViewById(R.id.stateInput);
        cityEdit = findViewById(R.id.cityInput);
        ApiClient.getInstance(this)
                .postRequest("get_currentuser_profile", null, new ApiResponseHandler(EditProfile.this));


        findViewById(R.id.saveProfileBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is hidden before the save starts.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
                LoadingDialog.show(EditProfile.this, true, false);
                String username = usernameEdit.getText().toString();
                String age = ageEdit.getText().toString();
                String state = stateEdit.getText().toString();
                String city = cityEdit.getText().toString();
                String bio = bioEdit.getText().toString();
                HashMap<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("city", city);
                params.put("state", state);
                params.put("age", age);
                params.put("bio", bio);
                // Every checked option in every group is sent by its optionId, so ids 4 and 9 give
                // "[4,9]" as field_options.
                JSONArray jsonArray = new JSONArray();
                for (Group group :
                        MainActivity.profileFields
                ) {
                    for (ResponseInfo item : group.options) {
                        if (item.checked) {
                            jsonArray.put(item.optionId);
                        }
                    }
                }
                params.put("field_options", jsonArray.toString());
                ApiClient.getInstance(EditProfile.this)
                        .postRequest("save_user_profile_new", params, new GenericResponseHandler(EditProfile.this, coordinatorLayout));
            }
        });

        findViewById(R.id.closeOptionSheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        sheetBackground = findViewById(R.id.sheetBg);
        // Starts empty; the option list inside the sheet is shown from it.
        sheetOptions = new ArrayList<>();


        profileFieldsList = findViewById(R.id.profileFieldsEdit);
        // The adapter reads MainActivity.profileFields directly, the same static list that
        // applyFieldOptions marks and the save click reads. Marks stay on it after this screen
        // closes.
        profileFieldsAdapter = new ProfileFieldsAdapter(MainActivity.profileFields, new EditProfileCallback(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        profileFieldsList.setLayoutManager(layoutManager);
        profileFieldsList.setAdapter(profileFieldsAdapter);

        sheetOptionsList = findViewById(R.id.loadedProfileFields);
        sheetOptionsAdapter = new EditFieldOptionAdapter(sheetOptions, new EditProfileSelectionListener(this));
        LinearLayoutManager sheetOptionsManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        sheetOptionsList.setLayoutManager(sheetOptionsManager);
        sheetOptionsList.setAdapter(sheetOptionsAdapter);


        // Now we get the bottom sheet.
        LinearLayout linearLayout = findViewById(R.id.bottomSheet);
        // Then we get the layout parameters.
        ViewGroup.LayoutParams parameters =
                linearLayout.getLayoutParams();
        // Then we check whether the parameters are coordinator layout
        // layout parameters.
        if (!(parameters instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException(
                    "The view is not a child of CoordinatorLayout");
        }
        // Now we get coordinator layout parameters.
        CoordinatorLayout.LayoutParams coordinatorLayoutParams =
                (CoordinatorLayout.LayoutParams) parameters;


        // Now we will get the behaviour.
        CoordinatorLayout.Behavior behaviour =
                coordinatorLayoutParams.getBehavior();
        if (!(behaviour instanceof BottomSheetBehavior)) {
            // Meaning you are not using proper behaviours on the
            // Bottom sheet in the layout file.
            // The view should have:
            // app:layout_behavior=
            // "com.google.android.material.bottomsheet.BottomSheetBehavior"
            throw new IllegalArgumentException(
                    "The view is not associated with BottomSheetBehavior");
        }

        // Finally, we here created the instance of BottomSheetBehavior.
        bottomSheetBehavior = (BottomSheetBehavior) behaviour;
        // The sheet starts hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setDraggable(false);
        EditProfileSheetCallback sheetCallback = new EditProfileSheetCallback(this);
        // Register the sheet callback only once.
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback);


    }

    @Override
    public void onBackPressed() {
        // sheetOpen is never set in this class. It must follow the sheet's state for back to close
        // the sheet before leaving.
        if (sheetOpen) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            finish();
        }
    }
}
