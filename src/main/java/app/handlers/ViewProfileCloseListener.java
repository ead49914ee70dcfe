/*
 * Click listener that finishes the given profile screen on any tap.
 */
package app.handlers;

import android.view.View;

import com.norvevia.app.ViewProfile;

public class ViewProfileCloseListener implements View.OnClickListener {
    public final ViewProfile viewProfile;

    public ViewProfileCloseListener(ViewProfile viewProfile) { this.viewProfile = viewProfile; }

    @Override
    public void onClick(View v) { viewProfile.finish(); }
}
