package u3;

import android.view.View;

/**
 * Stand-in for imageviewpopup's image-tap listener (not served): closes the popup.
 */
public class b_2 implements View.OnClickListener {
    private final c_2 popup;

    public b_2(c_2 popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.r.dismiss();
    }
}
