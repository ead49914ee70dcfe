package u3;

import android.view.View;

/**
 * Stand-in for imageviewpopup's close-button listener (not served): closes the popup.
 */
public class a_2 implements View.OnClickListener {
    private final c_2 popup;

    public a_2(c_2 popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.r.dismiss();
    }
}
