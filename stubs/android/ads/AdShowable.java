package ads;

import android.content.Context;

import wrapper.ContextHolder;

/**
 * Stand-in for the ad SDK's ad that AdShower shows, plainly or with an alert; true when shown.
 */
public interface AdShowable {
    boolean show(ContextHolder<Context> context);

    boolean showWithAlert(ContextHolder<Context> context);
}
