package u3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Stand-in for imageviewpopup's ImagePopup (not served), under the names its caller uses. The
 * caller builds and shows the popup window from R.layout.popup; these fields hold it:
 * q context, r popup window, s its layout, t its image, u/v set height/width (0 = not set),
 * w a tap on the image closes it, x the close icon is hidden, y it fills the screen.
 */
public class c_2 extends ImageView {
    public Context q;
    public PopupWindow r;
    public View s;
    public ImageView t;
    public int u;
    public int v;
    public boolean w;
    public boolean x;
    public boolean y;
    private int backgroundColor;

    public c_2(Context context) {
        super(context);
        this.q = context;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setFullScreen(boolean fullScreen) {
        this.y = fullScreen;
    }

    public void setHideCloseIcon(boolean hideCloseIcon) {
        this.x = hideCloseIcon;
    }
}
