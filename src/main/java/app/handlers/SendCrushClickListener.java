package app.handlers;

import android.view.View;

import com.norvevia.app.ViewProfile;

import app.core.ApiClient;

import java.util.HashMap;

/**
 * Click listener for sending a crush to a user on ViewProfile.
 */
public class SendCrushClickListener implements View.OnClickListener {
    private final ViewProfile profile;

    public SendCrushClickListener(ViewProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_user", String.valueOf(profile.userId));
        params.put("type", "crush");
        // extra_data is sent as an empty string rather than left out. Kind 1 tells the shared
        // ViewProfileResponseHandler which request the response belongs to.
        params.put("extra_data", "");
        ApiClient.getInstance(profile)
                .postRequest("send_activity", params, new ViewProfileResponseHandler(profile, 1));
    }
}
