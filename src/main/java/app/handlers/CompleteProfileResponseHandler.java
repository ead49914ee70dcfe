package app.handlers;

import android.content.Intent;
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
   public final void accept(final Object o) {
      switch (this.kind) {
         case 0:
            final CompleteProfile completeProfile = this.profile;
            final JSONObject jsonObject = (JSONObject) o;
            completeProfile.findViewById(R.id.saveButtonLoader).setVisibility(8);
            completeProfile.findViewById(R.id.saveButtonText).setVisibility(0);
            try {
               if (!jsonObject.getBoolean("status")) {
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
            final CompleteProfile completeProfile2 = this.profile;
            final JSONObject jsonObject2 = (JSONObject) o;
            completeProfile2.countryNames.add("Choose Country");
            try {
               final JSONArray jsonArray = jsonObject2.getJSONArray("countries");
               for (int i = 0; i < jsonArray.length(); ++i) {
                  final JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                  completeProfile2.countryNames.add(jsonObject3.getString("name"));
                  completeProfile2.countryIds.add(jsonObject3.getInt("id"));
               }
            } catch (final JSONException ex2) {
               ex2.printStackTrace();
            }
            final ArrayAdapter arrayAdapter = new ArrayAdapter<>(completeProfile2, R.layout.country_spinner_item, completeProfile2.countryNames);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            completeProfile2.countrySpinner.setAdapter(arrayAdapter);
            return;
      }
   }
}
