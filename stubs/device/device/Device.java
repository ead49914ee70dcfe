/*
 * Device stand-in: there is no Android device here, so this plays one on Robolectric. It starts the backend
 * stand-in (or uses the one that -Dnorvevia.base_url names), launches SplashScreen as the launcher would, follows
 * the activities the app starts (returning results to those that asked for one), prints the screen after every
 * step and reads the user's actions as lines on standard input (type "help").
 */
package device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.google.firebase.messaging.RemoteMessage;
import com.norvevia.app.MainActivity;
import com.norvevia.app.MyApplicationContext;
import com.norvevia.app.SplashScreen;
import com.norvevia.app.services.FCMService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.SocketManager;
import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.AffinityShadow.class)
public class Device {

    public static void main(String[] args) {
        if (System.getProperty("norvevia.base_url") == null) {
            System.setProperty("norvevia.base_url", Backend.start(0).baseUrl());
        }
        System.out.println("backend: " + System.getProperty("norvevia.base_url"));
        boolean ok = new JUnitCore().run(Device.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    /** Activity.finishAffinity() also finishes the activities below in the task, which Robolectric leaves out. */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        static boolean affinityFinished;

        @Override
        @Implementation
        protected void finishAffinity() {
            super.finishAffinity();
            affinityFinished = true;
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** A started activity that asked for a result: who asked, with which request code. */
    private final Map<Activity, Object[]> resultTo = new HashMap<>();
    /** A request for a screen outside the app (the Google sign-in screen): requester and request code. */
    private Object[] outside;
    private Context context;

    @Test
    public void run() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Retrofit answers on the main thread on Android, which it tells by the VM name
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        // the system creates the providers that the manifest declares
        Robolectric.setupContentProvider(PicassoProvider.class, "com.norvevia.app.com.squareup.picasso");
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            if (!line.isEmpty()) {
                try {
                    act(line);
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
            }
            System.out.print("> ");
            System.out.flush();
        }
    }

    /** SplashScreen as the launcher icon starts it. */
    private void launch() throws Exception {
        setForeground(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, SplashScreen.class);
        stack.add(Robolectric.buildActivity(SplashScreen.class, launch).setup());
        settle(3000);
    }

    private void act(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        if (w[0].equals("restart")) {
            restart();
            return;
        }
        if (stack.isEmpty()) {
            System.out.println("! the app is closed; type restart or quit");
            return;
        }
        Activity top = top();
        switch (w[0]) {
            case "tap":
                View v = path(arg);
                if (v == null) {
                    System.out.println("! nothing to tap: " + arg);
                    return;
                }
                if (!v.hasOnClickListeners() && v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0
                        && ((ViewGroup) v).getChildAt(0).isClickable()) {
                    v = ((ViewGroup) v).getChildAt(0); // a button that holds its own button, as Google's sign-in
                }
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                    v = (View) v.getParent();
                }
                if (v.getParent() instanceof AdapterView) { // a row of a list, as in a dialog's choices
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    list.performItemClick(v, list.getPositionForView(v), list.getItemIdAtPosition(list.getPositionForView(v)));
                } else {
                    v.performClick();
                }
                break;
            case "type": {
                String[] p = arg.split("\\s+", 2);
                View field = path(p[0]);
                while (!(field instanceof EditText)) {
                    field = ((ViewGroup) field).getChildAt(0); // a chat input holds its text field
                }
                ((EditText) field).setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "pick": {
                String[] p = arg.split("\\s+", 2);
                ((AdapterView<?>) find(root(), p[0])).setSelection(Integer.parseInt(p[1]));
                break;
            }
            case "slide": {
                String[] p = arg.split("\\s+");
                View s = find(root(), p[0]);
                if (s instanceof RangeSlider) {
                    ((RangeSlider) s).setValues(Float.parseFloat(p[1]), Float.parseFloat(p[2]));
                } else {
                    ((Slider) s).setValue(Float.parseFloat(p[1]));
                }
                break;
            }
            case "menu":
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                if (popup != null && shadowOf(popup).isShowing()) {
                    MenuItem entry = menuItem(popup.getMenu(), arg);
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(entry);
                    popup.dismiss();
                    break;
                }
                // Unlike Android, which calls onPrepareOptionsMenu before showing the menu and
                // offers only visible, enabled items, this builds the menu with
                // onCreateOptionsMenu alone and can select any item it holds.
                MenuItem item = menuItem(top, arg);
                if (item == null) {
                    System.out.println("! no menu item " + arg);
                    return;
                }
                top.onOptionsItemSelected(item);
                break;
            case "back":
                Dialog d = openDialog();
                if (d != null) {
                    // Dismisses the dialog directly, unlike Android's back key, which calls the
                    // dialog's onBackPressed: that cancels only a cancelable dialog and runs its
                    // cancel listener.
                    d.dismiss();
                } else {
                    top.onBackPressed();
                }
                break;
            case "background":
                setForeground(false);
                current().pause().stop();
                break;
            case "foreground":
                setForeground(true);
                current().restart().resume();
                break;
            case "shake":
                if (top instanceof MainActivity) {
                    ((MainActivity) top).hearShake();
                }
                break;
            case "signin":
                if (outside == null) {
                    System.out.println("! no sign-in screen is open");
                    return;
                }
                Activity requester = (Activity) outside[0];
                Intent answer = com.google.android.gms.auth.api.signin.GoogleSignIn.signInResult(arg);
                shadowOf(requester).callOnActivityResult((Integer) outside[1], Activity.RESULT_OK, answer);
                outside = null;
                break;
            case "photo": // the gallery's answer: a picture file
                shadowOf((Activity) outside[0]).callOnActivityResult((Integer) outside[1], Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(arg))));
                outside = null;
                break;
            case "push": {
                String[] p = arg.split("\\|", 2);
                push(p[0].trim(), p.length > 1 ? p[1].trim() : "");
                break;
            }
            case "wait":
                settle(arg.isEmpty() ? 2000 : (long) (Double.parseDouble(arg) * 1000));
                break;
            case "screen":
                break;
            default:
                System.out.println("commands: tap <id|text>[/<child position|id>...], type <id> <text>, pick <id> <position>, slide <id> <v> [v2],"
                        + " menu <item id|title>, photo <file>, back, background, foreground, shake, signin <e-mail>,"
                        + " push <title> | <body>, wait [seconds], screen, restart, quit");
                return;
        }
        settle(1500);
    }

    /** Runs the main looper while requests and timers finish, following the activities the app starts. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the device's clock runs as time passes
            follow();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        print();
    }

    private void follow() {
        if (stack.isEmpty()) {
            return;
        }
        ShadowActivity any = shadowOf(top());
        Intent next;
        List<Intent> started = new ArrayList<>();
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next); // handed out most recent first: start them in the order the app did
        }
        for (Intent each : started) {
            next = each;
            ShadowActivity.IntentForResult forResult = any.peekNextStartedActivityForResult();
            Object[] request = null;
            if (forResult != null && forResult.intent == next) {
                any.getNextStartedActivityForResult();
                request = new Object[]{top(), forResult.requestCode};
            }
            start(next, request);
        }
        boolean dropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                if (wasTop) {
                    c.pause();
                }
                stack.remove(i);
                Object[] request = resultTo.remove(c.get());
                if (request != null) {
                    ShadowActivity s = shadowOf(c.get());
                    shadowOf((Activity) request[0]).callOnActivityResult((Integer) request[1], s.getResultCode(),
                            s.getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    current().restart().resume();
                }
                c.stop().destroy();
                dropped = true;
                // Android's finishAffinity finishes only the activities below that share this
                // activity's task affinity; here every activity below it on the stack is finished,
                // whatever its affinity, and the loop then restarts from the new top.
                if (AffinityShadow.affinityFinished) {
                    AffinityShadow.affinityFinished = false;
                    for (ActivityController<? extends Activity> below : new ArrayList<>(stack.subList(0, i))) {
                        below.get().finish();
                    }
                    i = stack.size();
                }
            }
        }
        if (dropped && stack.isEmpty()) {
            System.out.println("(the app has closed; type restart or quit)");
        }
    }

    /**
     * Closed from the recent apps and opened from the launcher: every activity ends and the process with its
     * singletons starts anew; the stored data (SharedPreferences) stays.
     */
    private void restart() throws Exception {
        if (!stack.isEmpty()) {
            current().pause();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.remove(i).stop().destroy();
        }
        resultTo.clear();
        outside = null;
        // Unlike a real process restart, which loses all static state, only these static fields
        // and the toast record are reset; every other static value in the app keeps what it held.
        if (SocketManager.socket != null) {
            SocketManager.socket.close();
            SocketManager.socket = null;
        }
        MainActivity.chatActive = false;
        ((MyApplicationContext) context).foregroundState = null;
        ShadowToast.reset();
        launch();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Object[] request) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            outside = request;
            System.out.println(Intent.ACTION_PICK.equals(intent.getAction()) ? "[gallery: answer with  photo <file>]"
                    : "[Google sign-in screen: answer with  signin <e-mail>  or  back]");
            return;
        }
        // Only FLAG_ACTIVITY_CLEAR_TASK is honoured here; other flags and manifest launch modes
        // (such as FLAG_ACTIVITY_CLEAR_TOP or singleTop) are ignored, so every start pushes a new
        // instance, unlike Android, which can reuse or clear existing activities.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : current();
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        if (request != null) {
            resultTo.put(c.get(), request);
        }
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    private ActivityController<? extends Activity> current() {
        return stack.get(stack.size() - 1);
    }

    private Activity top() {
        return current().get();
    }

    private View root() {
        Dialog d = openDialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private Dialog openDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** A view by its id name, or else by its visible text. */
    private View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() > 0 && key.equals(idName(v))) {
            return v;
        }
        if (v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A view by id name or text, or a path of those and child positions, e.g. photoGrid/1/deleteBtn. */
    private View path(String key) {
        String[] parts = key.split("/");
        View v = find(root(), parts[0]);
        for (int i = 1; i < parts.length && v != null; i++) {
            v = parts[i].matches("\\d+") ? ((ViewGroup) v).getChildAt(Integer.parseInt(parts[i])) : find(v, parts[i]);
        }
        return v;
    }

    private MenuItem menuItem(Menu menu, String key) {
        for (int i = 0; i < menu.size(); i++) {
            if (key.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private MenuItem menuItem(Activity a, String key) {
        Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
        a.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem m = menu.getItem(i);
            String name = a.getResources().getResourceEntryName(m.getItemId());
            if (key.equals(name) || key.equalsIgnoreCase(String.valueOf(m.getTitle()))) {
                return m;
            }
        }
        return null;
    }

    private void setForeground(boolean app) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The reported top activity is always SplashScreen while the app is in front, whichever
        // activity is really on top, unlike Android's ActivityManager, which reports the task's
        // actual top activity.
        task.topActivity = app ? new ComponentName(context, SplashScreen.class)
                : new ComponentName("com.android.launcher", "com.android.launcher.Home");
        ShadowActivityManager am = Shadow.extract(context.getSystemService(Context.ACTIVITY_SERVICE));
        am.setTasks(Collections.singletonList(task));
    }

    private void push(String title, String body) {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        service.onMessageReceived(RemoteMessage.forPush(title, body));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            StringBuilder texts = new StringBuilder();
            if (n.contentView != null) {
                texts(n.contentView.apply(context, null), texts);
            }
            System.out.println("[notification] " + texts.toString().trim());
        }
    }

    private void print() {
        if (stack.isEmpty()) {
            return;
        }
        Activity a = top();
        StringBuilder out = new StringBuilder("== " + a.getClass().getSimpleName());
        if (a instanceof FragmentActivity) {
            fragments(((FragmentActivity) a).getSupportFragmentManager().getFragments(), out);
        }
        out.append('\n');
        texts(a.getWindow().getDecorView(), out);
        Dialog d = openDialog();
        if (d != null) {
            out.append("-- dialog\n");
            texts(d.getWindow().getDecorView(), out);
        }
        Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
        a.onCreateOptionsMenu(menu);
        if (menu.size() > 0) {
            out.append("-- menu:");
            for (int i = 0; i < menu.size(); i++) {
                out.append(" [").append(menu.getItem(i).getTitle()).append(']');
            }
            out.append('\n');
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            out.append("-- popup menu:");
            for (int i = 0; i < popup.getMenu().size(); i++) {
                out.append(" [").append(popup.getMenu().getItem(i).getTitle()).append(']');
            }
            out.append('\n');
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("-- last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
    }

    private void fragments(List<Fragment> list, StringBuilder out) {
        for (Fragment f : list) {
            if (f.isVisible()) {
                out.append(" / ").append(f.getClass().getSimpleName());
                fragments(f.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    /** Visible texts with their id names; clickable views without text by their id names. */
    private void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 ? idName(v) : null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            if (text.isEmpty() && v instanceof EditText && t.getHint() != null) {
                text = "(" + t.getHint() + ")";
            }
            if (v instanceof CompoundButton) {
                text += ((CompoundButton) v).isChecked() ? " [on]" : " [off]";
            }
            if (!text.isEmpty()) {
                out.append("  ").append(id != null ? "#" + id + " " : "").append(text.replace('\n', ' ')).append('\n');
            }
        } else if (id != null && (v.hasOnClickListeners() || v instanceof AdapterView || v instanceof Slider
                || v instanceof RangeSlider)) {
            out.append("  #").append(id).append(v instanceof AdapterView ? " (choice " + ((AdapterView<?>) v)
                    .getSelectedItem() + ")" : v instanceof RangeSlider ? " " + ((RangeSlider) v).getValues()
                    : v instanceof Slider ? " " + ((Slider) v).getValue() : " (button)").append('\n');
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        if (v instanceof NavigationBarView) { // badges are drawn over the items, not views of their own
            Menu items = ((NavigationBarView) v).getMenu();
            for (int i = 0; i < items.size(); i++) {
                BadgeDrawable b = ((NavigationBarView) v).getBadge(items.getItem(i).getItemId());
                if (b != null && b.isVisible() && items.getItem(i).isVisible()) {
                    out.append("  [badge ").append(items.getItem(i).getTitle()).append(": ")
                            .append(b.hasNumber() ? String.valueOf(b.getNumber()) : "dot").append("]\n");
                }
            }
        }
    }

    private String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
