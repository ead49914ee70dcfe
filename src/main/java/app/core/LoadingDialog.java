/*
 * Shows a spinner dialog kept in one static field, and offers a short toast helper. show builds
 * the dialog from a layout, starts the spinner's frame animation and applies the cancel flags;
 * dismiss closes whatever the field holds.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norvevia.app.R;
import com.gmail.samehadar.iosdialog.CamomileSpinner;

public class LoadingDialog {
    public static Dialog dialog;

    static {
        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    }

    public static void show(Context context, boolean cancelOnTouchOutside, boolean cancelable) {
        // Each call closes the dialog shown before and replaces it, so dismiss() reaches the one
        // that is shown.
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_loading_layout);

        Window window = dialog.getWindow();
        Object lock = content.ContextHelper.LOCK;
        window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background_10));

        // The spinner's background must be an AnimationDrawable or this cast fails, and start() is
        // needed because a frame animation does not play until started.
        AnimationDrawable loadingAnimation = (AnimationDrawable) ((CamomileSpinner) dialog.findViewById(R.id.loader)).getBackground();
        loadingAnimation.start();

        // These flags are only ever turned off, so passing true keeps the Dialog's own defaults.
        if (!cancelOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(false);
        }

        if (!cancelable) {
            dialog.setCancelable(false);
        }

        dialog.show();
    }

    /**
     * Any exception from closing is printed and swallowed, and the field is not cleared, so it
     * keeps pointing at the closed dialog.
     */
    public static void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog.cancel();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public static void showToast(Context context, String message) {
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }
}
