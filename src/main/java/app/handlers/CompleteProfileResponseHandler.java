/*
 * Applies two server responses to the profile-completion screen, chosen by the int passed to the
 * constructor. Kind 0 handles the save result: it restores the save button, then either shows the
 * server's error in a snackbar or opens the main screen and clears the task. Any other kind fills
 * the country spinner from parallel lists of names and ids, which are offset from each other by
 * one.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.norvevia.app.CompleteProfile;
import com.norvevia.app.MainActivity;
import com.norvevia.app.R;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompleteProfileResponseHandler implements Consumer {
   public final int kind;
   public final CompleteProfile profile;

   public CompleteProfileResponseHandler(CompleteProfile completeProfile, int i) {
      this.kind = i;
      this.profile = completeProfile;
   }

   @Override
   public final void accept(final Object response) {
      switch (this.kind) {
         case 0:
            final CompleteProfile completeProfile = this.profile;
            final JSONObject jsonObject = (JSONObject) response;
            // The button's loader is hidden and its label restored before the status is read, so
            // the button recovers even when parsing fails.
            completeProfile.findViewById(R.id.saveButtonLoader).setVisibility(View.GONE);
            completeProfile.findViewById(R.id.saveButtonText).setVisibility(View.VISIBLE);
            try {
               if (!jsonObject.getBoolean("status")) {
                  // On failure the error text is read from "data", not from "message".
                  completeProfile.showSnackbar(jsonObject.getString("data"));
               } else {
                  completeProfile.startActivity(new Intent(completeProfile, MainActivity.class));
                  completeProfile.finishAffinity();
               }
            } catch (final JSONException ex) {
               ex.printStackTrace();
            }
            return;
         default:
            final CompleteProfile countryScreen = this.profile;
            final JSONObject countriesResponse = (JSONObject) response;
            // The "Choose Country" placeholder takes name index 0 but adds no id, so spinner
            // position n matches countryIds index n - 1; for example, position 2 is
            // countryIds.get(1).
            countryScreen.countryNames.add("Choose Country");
            try {
               final JSONArray jsonArray = countriesResponse.getJSONArray("countries");
               for (int i = 0; i < jsonArray.length(); ++i) {
                  final JSONObject country = jsonArray.getJSONObject(i);
                  countryScreen.countryNames.add(country.getString("name"));
                  countryScreen.countryIds.add(country.getInt("id"));
               }
            } catch (final JSONException countriesError) {
               countriesError.printStackTrace();
            }
            // The adapter is attached even after a parse error, so the spinner then shows the
            // placeholder plus the countries read before the error.
            final ArrayAdapter arrayAdapter = new ArrayAdapter<>(countryScreen, R.layout.country_spinner_item, countryScreen.countryNames);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countryScreen.countrySpinner.setAdapter(arrayAdapter);
            return;
      }
   }
}
