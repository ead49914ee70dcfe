/*
 * Dismisses whichever dialog was clicked, for any button; the LandingScreen passed to the
 * constructor is not kept.
 */
package app.handlers;

import android.content.DialogInterface;

import com.norvevia.app.LandingScreen;

/**
 * Click listener that dismisses the dialog.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(LandingScreen landingScreen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
