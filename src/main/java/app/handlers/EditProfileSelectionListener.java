package app.handlers;

import com.norvevia.app.EditProfile;
import com.norvevia.app.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.adapter.EditFieldOptionAdapter;
import app.model.Group;
import app.model.ResponseInfo;

import java.util.ArrayList;

public class EditProfileSelectionListener implements EditFieldOptionAdapter.OptionSelectListener {
    public final EditProfile profile;

    @Override
    public void onOptionSelected(int position) {
        EditProfile profile = this.profile;
        Group group = MainActivity.openChats.get(profile.selectedGroupKey);
        ArrayList < ResponseInfo > options = group.items;
        // index 1 allows several selections, otherwise only the tapped option toggles
        if (group.index == 1) {
            options.get(position).visible = !options.get(position).visible;
        } else {
            for (ResponseInfo item : options) {
                if (item.code == options.get(position).code) {
                    item.visible = !item.visible;
                } else {
                    item.visible = false;
                }
            }
        }
        profile.loadedFieldsAdapter.notifyDataSetChanged();
        profile.profileFieldsAdapter.notifyDataSetChanged();
        if (group.index == 0) {
            profile.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public EditProfileSelectionListener(EditProfile profile) { this.profile = profile; }
}
