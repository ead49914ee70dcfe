/*
 * Handles a tap on an option in the edit-profile sheet. It flips checked flags on the options of
 * the field recorded in selectedFieldPosition, then refreshes both the sheet and the field list so
 * they show the change.
 */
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
        Group group = MainActivity.profileFields.get(profile.selectedFieldPosition);
        ArrayList < ResponseInfo > options = group.options;
        // multiOption 1 allows several selections, otherwise only the tapped option toggles
        if (group.multiOption == 1) {
            options.get(position).checked = !options.get(position).checked;
        } else {
            // Single choice: the option with the tapped id flips and all others are cleared, so
            // tapping the checked option leaves none selected. For example, with A checked,
            // tapping B gives A false and B true.
            for (ResponseInfo item : options) {
                if (item.optionId == options.get(position).optionId) {
                    item.checked = !item.checked;
                } else {
                    item.checked = false;
                }
            }
        }
        profile.sheetOptionsAdapter.notifyDataSetChanged();
        profile.profileFieldsAdapter.notifyDataSetChanged();
        // Only multiOption 0 hides the sheet after a pick. Values other than 0 and 1 take the
        // single-choice branch but keep the sheet open.
        if (group.multiOption == 0) {
            profile.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public EditProfileSelectionListener(EditProfile profile) { this.profile = profile; }
}
