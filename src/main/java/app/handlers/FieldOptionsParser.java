/*
 * Rebuilds the shared MainActivity.profileFields list from the field_options_raw array of a JSON
 * response. Each field object becomes a Group holding a list of ResponseInfo options built from
 * its options array. The list is cleared before parsing, so repeated calls replace the groups
 * rather than duplicate them. A JSONException stops parsing with the groups finished so far left
 * in the list.
 */
package app.handlers;

import app.model.Group;
import app.model.ResponseInfo;

import com.norvevia.app.MainActivity;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the field options raw JSON response and adds each group to MainActivity's list.
 */
public final class FieldOptionsParser implements Consumer {

    /**
     * The parser keeps no state, so one shared instance serves every call.
     */
    public static final FieldOptionsParser INSTANCE = new FieldOptionsParser();

    @Override
    public final void accept(Object response) {
        JSONObject data = (JSONObject) response;

        try {
            // Read before the clear, so a response without this array throws here and leaves the
            // previous list untouched.
            JSONArray jsonArray = data.getJSONArray("field_options_raw");
            MainActivity.profileFields.clear(); // a new MainActivity loads them again
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject fieldJson = jsonArray.getJSONObject(i);

                // A fresh list for each field, so options never leak between groups.
                ArrayList<ResponseInfo> fieldOptions = new ArrayList<>();

                JSONArray optionArray = fieldJson.getJSONArray("options");
                for (int j = 0; j < optionArray.length(); j++) {
                    JSONObject optionJson = optionArray.getJSONObject(j);

                    int optionId = optionJson.getInt("id");
                    int fieldOptionId = optionJson.getInt("field_option_id");
                    String optionValue = optionJson.getString("value");
                    String optionFieldName = optionJson.getString("field_name");
                    int optionMulti = optionJson.getInt("multi_option");

                    ResponseInfo fieldOption = new ResponseInfo(optionId, fieldOptionId, optionValue, optionFieldName, optionMulti);
                    fieldOptions.add(fieldOption);
                }
                // The id goes int to String and back at the Group constructor, e.g. 7 becomes "7"
                // and then 7 again.
                String fieldId = String.valueOf(fieldJson.getInt("id"));
                String fieldName = fieldJson.getString("field_name");
                int multiOption = fieldJson.getInt("multi_option");
                int generalDetails = fieldJson.getInt("general_details");
                int searchable = fieldJson.getInt("searchable");
                Group group = new Group(Integer.parseInt(fieldId), fieldName, multiOption, generalDetails, searchable, fieldOptions);
                // Added only after all its options and attributes parsed, so a field that fails
                // midway never appears as a partial group.
                MainActivity.profileFields.add(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
