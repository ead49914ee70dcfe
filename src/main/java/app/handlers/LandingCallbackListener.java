/*
 * Completion listener that does nothing with the finished task, whether it succeeded or failed;
 * the LandingScreen argument is not stored.
 */
package app.handlers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norvevia.app.LandingScreen;

/**
 * Completion listener for LandingScreen that ignores the result.
 */
public class LandingCallbackListener implements OnCompleteListener<Void> {
    public LandingCallbackListener(LandingScreen landingScreen) {
    }

    @Override
    public void onComplete(Task<Void> task) {
    }
}
