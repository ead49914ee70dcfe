package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norvevia.app.ViewProfile;

import app.model.RequestParams;

/**
 * Opens ViewProfile for the card's user, whose id is held in userId. A null userId is sent as the
 * text "null".
 */
public class ProfileClickListener implements View.OnClickListener {
    public final RequestParams profile;

    public ProfileClickListener(ProfileCardAdapter adapter, RequestParams profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        Context ctx = v.getContext();
        Intent intent = new Intent(ctx, ViewProfile.class);

        // open the profile of this card's user
        intent.putExtra("user_id", String.valueOf(profile.userId));
        ctx.startActivity(intent);
    }
}
