/*
 * Collects the fields a new account needs in two steps on one screen. Step 1 picks a gender from
 * two cards; step 2 takes username, age, state, city and a country from the spinner. The shared
 * gender field links the steps, and the step 1 button shows step 2 only once gender is set. The
 * country list is requested at the end of onCreate and the submit posts complete_profile_v2. Both
 * replies go to CompleteProfileResponseHandler, built with 1 for the countries and 0 for the save.
 */
package com.norvevia.app;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import app.base.BaseActivity;

import app.core.ApiClient;
import app.handlers.CompleteProfileResponseHandler;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class CompleteProfile extends BaseActivity implements AdapterView.OnItemSelectedListener {
    public CardView maleCard, femaleCard;
    public ImageView maleIcon, femaleIcon;
    public TextView maleLabel, femaleLabel;
    public LinearLayout continueStep1Button, continueStep2Button;
    public TextInputEditText usernameInput, ageInput, stateInput, cityInput;
    public Spinner countrySpinner;
    /**
     * Empty until a card is tapped, then "M" or "F". The step 1 button checks that it is not
     * empty.
     */
    public String gender = "";
    /**
     * Both lists are read at submit time: countryNames by spinner position and countryIds by
     * position minus one.
     */
    public ArrayList<String> countryNames = new ArrayList<>();
    public ArrayList<Integer> countryIds = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Preventing back button
    }

    public void showSnackbar(String message) {
        // Shows on coordinatorLayout for LENGTH_LONG with a red tint, used for submit errors such
        // as a missing country.
        Snackbar snackbar = Snackbar.make(findViewById(com.norvevia.app.R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
        ColorStateList backgroundColor = ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.red);
        snackbar.getView().setBackgroundTintList(backgroundColor);
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvevia.app.R.layout.activity_complete_profile);
        getSupportActionBar().hide();
        ApiClient.getInstance(this);
        findViewById(com.norvevia.app.R.id.step1).setVisibility(View.VISIBLE);
        countrySpinner = findViewById(com.norvevia.app.R.id.countries_spinner);
        // This activity is the spinner's listener, but both callbacks are empty. The choice is
        // read with getSelectedItemPosition only when step 2 is submitted.
        countrySpinner.setOnItemSelectedListener(this);

        //Step 1
        maleCard = findViewById(com.norvevia.app.R.id.containerMale);
        femaleCard = findViewById(com.norvevia.app.R.id.containerFemale);
        maleIcon = findViewById(com.norvevia.app.R.id.iconMale);
        femaleIcon = findViewById(com.norvevia.app.R.id.iconFemale);
        maleLabel = findViewById(com.norvevia.app.R.id.textMale);
        femaleLabel = findViewById(com.norvevia.app.R.id.textFemale);
        continueStep1Button = findViewById(com.norvevia.app.R.id.continueBtn1);

        // Step 2
        continueStep2Button = findViewById(com.norvevia.app.R.id.continueBtn2);
        usernameInput = findViewById(com.norvevia.app.R.id.usernameInput);
        ageInput = findViewById(com.norvevia.app.R.id.ageInput);
        stateInput = findViewById(com.norvevia.app.R.id.stateInput);
        cityInput = findViewById(com.norvevia.app.R.id.cityInput);

        findViewById(com.norvevia.app.R.id.goBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStep1();
            }
        });


        maleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a card inverts its colours: icon and label turn white on a
                // darkprimarytext card, and the other card is reset to dark text on white. A
                // second tap on the same card repeats the same state.
                maleIcon.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.white));
                maleLabel.setTextColor(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.white));
                maleCard.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.darkprimarytext));

                femaleIcon.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.darkprimarytext));
                femaleLabel.setTextColor(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.darkprimarytext));
                femaleCard.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.white));

                gender = "M";
            }
        });


        femaleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleIcon.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.white));
                femaleLabel.setTextColor(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.white));
                femaleCard.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.darkprimarytext));

                maleIcon.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.darkprimarytext));
                maleLabel.setTextColor(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.darkprimarytext));
                maleCard.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), com.norvevia.app.R.color.white));
                gender = "F";
            }
        });

        continueStep1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With gender still empty, step 2 stays hidden and a toast asks for it.
                if (!gender.equals("")) {
                    findViewById(com.norvevia.app.R.id.step1).setVisibility(View.GONE);
                    findViewById(com.norvevia.app.R.id.step2).setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(CompleteProfile.this, "Select gender", Toast.LENGTH_SHORT).show();
                }
            }
        });



        continueStep2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String username = usernameInput.getText().toString();
                    String age = ageInput.getText().toString();
                    String state = stateInput.getText().toString();
                    String city = cityInput.getText().toString();
                    int countryPosition = countrySpinner.getSelectedItemPosition();
                    boolean proceed = true;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("username", username);
                    params.put("city", city);
                    params.put("state", state);
                    params.put("age", age);
                    params.put("gender", gender);
                    // lookingfor is the opposite of gender: "M" sends "F", and anything else, here
                    // "F", sends "M".
                    params.put("lookingfor", gender.equals("M") ? "F" : "M");
                    String error = "";
                    // Position 0 counts as no country. For position 3, country_id is
                    // countryIds.get(2) and country_name is countryNames.get(3).
                    if (countryPosition == 0) {
                        proceed = false;
                        error = "Select country";
                    } else {
                        params.put("country_id", countryIds.get(countryPosition - 1).toString());
                        params.put("country_name", countryNames.get(countryPosition).toString());
                    }
                    if (proceed) {
                        // The button's text is hidden and its loader shown before the request is
                        // posted.
                        findViewById(com.norvevia.app.R.id.saveButtonLoader).setVisibility(View.VISIBLE);
                        findViewById(com.norvevia.app.R.id.saveButtonText).setVisibility(View.GONE);
                        ApiClient.getInstance(CompleteProfile.this)
                                .postRequest("complete_profile_v2", params, new CompleteProfileResponseHandler(CompleteProfile.this, 0));
                    } else {
                        // With no country the request is never sent, and the snackbar shows the
                        // message.
                        showSnackbar(error);
                    }
                } catch (Exception e) {
                    Toast.makeText(CompleteProfile.this, "OOPS!! Something Went Wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });
        // Forces step 1 visible and step 2 hidden on every create, whatever the layout's default.
        showStep1();

        ApiClient.getInstance(this).postRequest("fetch_countries", null,
                new CompleteProfileResponseHandler(this, 1));
    }

    /**
     * Used both at startup and by goBackButton. The chosen gender and the typed fields are kept
     * when returning to step 1.
     */
    public void showStep1() {
        findViewById(com.norvevia.app.R.id.step1).setVisibility(View.VISIBLE);
        findViewById(com.norvevia.app.R.id.step2).setVisibility(View.GONE);

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedPosition, long rowId) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {


    }
}
