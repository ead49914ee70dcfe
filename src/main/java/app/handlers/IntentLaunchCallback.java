package app.handlers;

import android.content.Intent;

import com.norvevia.app.UserSettings;

public class IntentLaunchCallback implements p6.d_2<Void> {
    public final UserSettings settings;
    public final Intent intent;

    public IntentLaunchCallback(UserSettings settings, Intent intent) {
        this.settings = settings;
        this.intent = intent;
    }

    @Override
    public void l(p6.i_2<Void> task) { settings.startActivity(intent); }
}
