/*
 * Application class that registers LockScreenLifecycleCallbacks at process start, so it receives
 * lifecycle events from every activity.
 */
package com.norvevia.app;

import android.app.Application;

import app.handlers.LockScreenLifecycleCallbacks;

public class MyApplicationContext extends Application {
    public Boolean keepAliveEnabled = true;
    public Boolean foregroundState;

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
        // The one-element arrays act as mutable holders, starting at 0 and true.
        LockScreenLifecycleCallbacks lifecycleCallbacks = new LockScreenLifecycleCallbacks(this, new int[]{0}, new boolean[]{true});
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
