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

    public static final FieldOptionsParser INSTANCE = new FieldOptionsParser();

    @Override
    public final void accept(Object response) {
        JSONObject data = (JSONObject) response;

        try {
            JSONArray jsonArray = data.getJSONArray("field_options_raw");
            MainActivity.openChats.clear(); // a new MainActivity loads them again
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ArrayList<ResponseInfo> infoArrayList = new ArrayList<>();

                JSONArray jsonArray1 = jsonObject.getJSONArray("options");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);

                    int mOption_id = jsonObject1.getInt("id");
                    int mField_id_ = jsonObject1.getInt("field_option_id");
                    String mOption_value = jsonObject1.getString("value");
                    String mSocial_profile_field = jsonObject1.getString("field_name");
                    int mMulti_option = jsonObject1.getInt("multi_option");

                    ResponseInfo responseInfo = new ResponseInfo(mOption_id, mField_id_, mOption_value, mSocial_profile_field, mMulti_option);
                    infoArrayList.add(responseInfo);
                }
                String mField_id = String.valueOf(jsonObject.getInt("id"));
                String mField_name = jsonObject.getString("field_name");
                int mField_type = jsonObject.getInt("multi_option");
                int mIs_deleted = jsonObject.getInt("general_details");
                int mIs_filter = jsonObject.getInt("searchable");
                Group group = new Group(Integer.parseInt(mField_id), mField_name, mField_type, mIs_deleted, mIs_filter, infoArrayList);
                MainActivity.openChats.add(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
