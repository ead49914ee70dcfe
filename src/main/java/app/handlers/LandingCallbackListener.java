package app.handlers;

import com.norvevia.app.LandingScreen;

/**
 * Completion listener for LandingScreen that ignores the result.
 */
public class LandingCallbackListener implements p6.d_2<Void> {
    public LandingCallbackListener(LandingScreen landingScreen) {
    }

    /**
     * The task is ignored whatever its result, and the constructor argument is not kept.
     */
    @Override
    public void l(p6.i_2<Void> task) {
    }
}
