/*
 * Dismisses whichever dialog the button belongs to, whatever button was pressed; the fragment
 * passed in is not kept.
 */
package app.creditshop;

import android.content.DialogInterface;

import com.norvevia.app.ui.creditshop.CreditFragment;

/**
 * Close button of the credit shop's info dialog: dismisses the dialog.
 */
public class DialogCloseListener implements DialogInterface.OnClickListener {
    public DialogCloseListener(CreditFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
