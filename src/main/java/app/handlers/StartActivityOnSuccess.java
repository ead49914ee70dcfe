/*
 * Completion listener that starts the stored intent from MainActivity once the Task completes,
 * without checking whether the task succeeded.
 */
package app.handlers;

import android.content.Intent;

import com.norvevia.app.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class StartActivityOnSuccess implements OnCompleteListener<Void> {

    public final MainActivity activity;
    public final Intent intent;

    public StartActivityOnSuccess(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onComplete(Task<Void> task) {
        activity.startActivity(intent);
    }
}
