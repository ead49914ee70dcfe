/*
 * Checks that FCMService posts a push only when another app is in front: with the app's own
 * activity on top nothing is posted, and with a launcher on top one notification is posted whose
 * custom view shows the message's title and body and whose tap opens MainActivity. inFront
 * replaces the task list of Robolectric's activity manager with a single task, so the service sees
 * that activity as the foremost one.
 */
package com.norvevia.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.norvevia.app.services.FCMService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadow.api.Shadow;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    static void inFront(String pkg, String cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, cls);
        Context app = RuntimeEnvironment.getApplication();
        // Shadow.extract gives the ShadowActivityManager behind the real service, and setTasks
        // fixes what getRunningTasks then returns.
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setTasks(Collections.singletonList(task));
    }

    @Test
    public void pushIsPostedOnlyWhenAnotherAppIsInFront() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FCMService service = Robolectric.buildService(FCMService.class).create().get();

        inFront("com.norvevia.app", MainActivity.class.getName());
        service.onMessageReceived(RemoteMessage.forPush("New crush", "Anna sent you a crush"));
        // The same message with the app's own screen on top leaves the notification list empty.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        inFront("com.android.launcher", "com.android.launcher.Home");
        service.onMessageReceived(RemoteMessage.forPush("New crush", "Anna sent you a crush"));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // contentView is a RemoteViews; apply inflates it into real views so the texts of its
        // title and message views can be read.
        View shown = n.contentView.apply(app, null);
        assertEquals("New crush", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("Anna sent you a crush", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        // getSavedIntent returns the intent the notification's PendingIntent wraps.
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
