/*
 * Copies the edit-profile bottom sheet's state into profile.sheetOpen: hidden sets it false and
 * expanded sets it true. Any other state, such as collapsed or dragging, leaves the previous value
 * unchanged.
 */
package app.handlers;

import android.view.View;

import com.norvevia.app.EditProfile;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class EditProfileSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final EditProfile profile;

    public EditProfileSheetCallback(EditProfile profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {}

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            profile.sheetOpen = false;
        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            profile.sheetOpen = true;
        }
    }
}
