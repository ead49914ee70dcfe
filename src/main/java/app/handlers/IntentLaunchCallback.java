/*
 * Completion listener that starts the stored intent from the settings screen when the task
 * finishes. It does not check whether the task succeeded, so the activity starts either way.
 */
package app.handlers;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norvevia.app.UserSettings;

public class IntentLaunchCallback implements OnCompleteListener<Void> {
    public final UserSettings settings;
    public final Intent intent;

    public IntentLaunchCallback(UserSettings settings, Intent intent) {
        this.settings = settings;
        this.intent = intent;
    }

    @Override
    public void onComplete(Task<Void> task) { settings.startActivity(intent); }
}
