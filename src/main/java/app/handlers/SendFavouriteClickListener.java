package app.handlers;

import android.view.View;

import com.norvevia.app.ViewProfile;

import app.core.ApiClient;

import java.util.HashMap;

/**
 * Click listener for adding a user to favourites on ViewProfile.
 */
public class SendFavouriteClickListener implements View.OnClickListener {
    private final ViewProfile profile;

    public SendFavouriteClickListener(ViewProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_user", String.valueOf(profile.userId));
        params.put("type", "favourite");
        // Sent as an empty string as in the crush request. Kind 2 marks the response as the
        // favourite one for ViewProfileResponseHandler.
        params.put("extra_data", "");
        ApiClient.getInstance(profile)
                .postRequest("send_activity", params, new ViewProfileResponseHandler(profile, 2));
    }
}
