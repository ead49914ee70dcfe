/*
 * Option listener that ignores every selection; the EditProfile passed to the constructor is not
 * stored.
 */
package app.handlers;

import com.norvevia.app.EditProfile;

import app.adapter.EditFieldOptionAdapter;

public class EmptyEditProfileListener implements EditFieldOptionAdapter.OptionSelectListener {
    public EmptyEditProfileListener(EditProfile profile) {}

    @Override
    public void onOptionSelected(int position) {}
}
