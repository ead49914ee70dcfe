/*
 * Opens the option sheet for a tapped profile field. It records the field's position, copies that
 * field's options from the shared MainActivity.profileFields list into the sheet's list, and
 * expands the bottom sheet.
 */
package app.handlers;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norvevia.app.EditProfile;
import com.norvevia.app.MainActivity;

import app.adapter.ProfileFieldsAdapter;

public class EditProfileCallback implements ProfileFieldsAdapter.Callback {
    public final EditProfile profile;

    public EditProfileCallback(EditProfile profile) { this.profile = profile; }

    // Shows the tapped field's options in the sheet; EditProfileSelectionListener toggles them.
    @Override
    public void onGroupClick(int position) {
        // The position must be stored before the sheet opens, because the selection listener finds
        // the field through selectedFieldPosition.
        profile.selectedFieldPosition = position;
        profile.sheetOptions.clear();
        profile.sheetOptions.addAll(MainActivity.profileFields.get(position).options);
        profile.sheetOptionsAdapter.notifyDataSetChanged();
        profile.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
