/*
 * Shows an image from a URL in a centred popup over a ViewProfile screen when a view is clicked.
 * It configures an ImagePopup with a black background and a hidden close icon, then inflates its
 * own popup layout into it and loads the image through Picasso. It then sizes and shows a
 * PopupWindow and dims the window behind it. Errors while inflating or loading are logged rather
 * than thrown, and a failure to dim leaves the popup shown without dimming.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ceylonlabs.imageviewpopup.CloseListener;
import com.ceylonlabs.imageviewpopup.ImagePopup;
import com.norvevia.app.R;
import com.norvevia.app.ViewProfile;
import com.squareup.picasso.Picasso;

/**
 * Click listener that shows a profile picture in an image popup.
 * Loads the image from the given URL and dims the window behind the popup.
 */
public class ImagePopupClickListener implements View.OnClickListener {
    private final ViewProfile profile;
    private final String imageUrl;

    public ImagePopupClickListener(ViewProfile profile, String imageUrl) {
        this.profile = profile;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        final ImagePopup popup = new ImagePopup(profile);
        popup.setBackgroundColor(Color.BLACK);
        popup.setFullScreen(false);
        popup.setHideCloseIcon(true);

        try {
            // Puts R.layout.popup in place of the library's layout, so the imageView and closeBtn
            // ids looked up below must both exist in that layout.
            popup.popupLayout = ((LayoutInflater) popup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.popup, popup.findViewById(R.id.popup));

            popup.popupLayout.setBackgroundColor(popup.getBackgroundColor());
            popup.popupImage = popup.popupLayout.findViewById(R.id.imageView);
            // Picasso loads asynchronously into the image view, and the null callback means
            // success and failure are not reported.
            Picasso.get()
                    .load(imageUrl)
                    .into(popup.popupImage, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImagePopup ", e.getMessage());
        }

        final DisplayMetrics dm = new DisplayMetrics();
        ((Activity) popup.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // fullScreen is false from setFullScreen above, so unless windowHeight or windowWidth is
        // nonzero the last branch applies: on a 1080x1920 display the window is 864x1152.
        if (popup.fullScreen) {
            popup.imageWindow = new PopupWindow(popup.popupLayout, width, height, true);
        } else if (popup.windowHeight != 0 || popup.windowWidth != 0) {
            popup.imageWindow = new PopupWindow(popup.popupLayout, popup.windowWidth, popup.windowHeight, true);
        } else {
            popup.imageWindow = new PopupWindow(popup.popupLayout, (int) (width * 0.8), (int) (height * 0.6), true);
        }

        popup.imageWindow.showAtLocation(popup.popupLayout, Gravity.CENTER, 0, 0);
        final ImageView closeBtn = popup.popupLayout.findViewById(R.id.closeBtn);
        // hideCloseIcon was set true above, so the button is hidden but still gets its close
        // listener.
        if (popup.hideCloseIcon) {
            closeBtn.setVisibility(View.GONE);
        }

        closeBtn.setOnClickListener(new CloseListener(popup));
        if (popup.imageOnClickClose) {
            popup.popupImage.setOnClickListener(new CloseListener(popup));
        }

        final PopupWindow popupWindow = popup.imageWindow;
        try {
            // The view holding the window layout params sits at a different depth depending on background and API level
            View container;
            if (popupWindow.getBackground() == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    container = popupWindow.getContentView();
                } else {
                    container = (View) popupWindow.getContentView().getParent();
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent().getParent();
            }

            final WindowManager wm = (WindowManager) popupWindow.getContentView().getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // FLAG_DIM_BEHIND with dimAmount 0.3 darkens what lies behind by 30 percent, and
            // updateViewLayout applies the changed params to the window already shown, which is
            // why this runs after showAtLocation.
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.3f;
            wm.updateViewLayout(container, p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
