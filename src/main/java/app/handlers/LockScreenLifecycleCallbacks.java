/*
 * Shows LockScreen when the app returns to the foreground, by counting started activities across
 * lifecycle callbacks. The two one-element arrays are shared with the creator, so the start count
 * and the last configuration-change flag persist between callbacks. SplashScreen, NeedUpdate and
 * CompleteProfile are left out of the count. keepAliveEnabled is cleared when a Photos activity is
 * created and set again when one is destroyed, and no lock screen starts while it is false.
 */
package app.handlers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.norvevia.app.CompleteProfile;
import com.norvevia.app.LockScreen;
import com.norvevia.app.MyApplicationContext;
import com.norvevia.app.NeedUpdate;
import com.norvevia.app.Photos;
import com.norvevia.app.SplashScreen;

public class LockScreenLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final int[] startedCounts;
    public final boolean[] changingConfigs;
    public final MyApplicationContext app;

    public LockScreenLifecycleCallbacks(MyApplicationContext app, int[] startedCounts, boolean[] changingConfigs) {
        this.app = app;
        this.startedCounts = startedCounts;
        this.changingConfigs = changingConfigs;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // FLAG_SECURE on every created activity blocks screenshots and hides the window content in
        // the recent-apps view.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (activity.getClass().equals(Photos.class)) {
            app.keepAliveEnabled = false;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getClass() != SplashScreen.class && activity.getClass() != NeedUpdate.class && activity.getClass() != CompleteProfile.class && activity.getClass().equals(Photos.class)) {
            app.keepAliveEnabled = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getClass() != SplashScreen.class && activity.getClass() != NeedUpdate.class && activity.getClass() != CompleteProfile.class) {
            this.startedCounts[0] = this.startedCounts[0] + 1;
            // Example: after a rotation, the stop recorded changingConfigs as true, so the
            // recreated activity takes the count from 0 to 1 without a lock screen. After a return
            // from the background the flag was false, and LockScreen starts.
            if (this.startedCounts[0] == 1 && !this.changingConfigs[0]) {
                try {
                    if (!app.foregroundState && app.keepAliveEnabled) {
                        Intent lockIntent = new Intent(activity.getApplicationContext(), LockScreen.class);
                        // NEW_TASK is required because the intent is started from the application
                        // context, not from an activity.
                        lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        app.startActivity(lockIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.getClass() != SplashScreen.class && activity.getClass() != NeedUpdate.class && activity.getClass() != CompleteProfile.class) {
            // Recorded before the decrement so that the next start can tell a configuration change
            // from leaving the app.
            this.changingConfigs[0] = activity.isChangingConfigurations();
            this.startedCounts[0] = this.startedCounts[0] - 1;
            if (this.startedCounts[0] == 0 && !this.changingConfigs[0]) {
                Log.i("APPSTATE", "BACKGROUND");
            }
        }
    }
}
