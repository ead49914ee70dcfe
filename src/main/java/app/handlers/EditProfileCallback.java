package app.handlers;

import com.norvevia.app.EditProfile;

import app.adapter.ProfileFieldsAdapter;

public class EditProfileCallback implements ProfileFieldsAdapter.Callback {
    public final EditProfile profile;

    public EditProfileCallback(EditProfile profile) { this.profile = profile; }
}
