package ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's show call that AdShower implements.
 */
public interface AdShowListener {
    void showAd(boolean isRewarded, Context context, AdSession session) throws AdShowException;
}
