/*
 * Robolectric tests for MainActivity and its bottom tabs, run against the server that the
 * inherited post helper talks to. Each test signs an account in through open before MainActivity
 * is built, since setup runs its whole start at once. Tabs are reached with tab, which clicks the
 * bottom item and idles past the delayed loading, and rows with row, which forces a layout. Other
 * tests call MainActivity's parsing and badge methods directly, watch the heartbeat's timer thread
 * and the shake detector's sensor listener, and drive the credit shop through the billing client's
 * test hooks.
 */
package com.norvevia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import app.core.IapManager;
import app.core.SocketManager;
import app.core.UserPrefs;
import app.handlers.MainActivityResultConsumer;
import app.model.AdResponse;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.norvevia.app.ui.home.HomeFragment;
import com.norvevia.app.ui.inbox.InboxFragment;
import com.norvevia.app.ui.notifications.NotificationsFragment;

import r2.BillingClientImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its home, inbox, notifications and credit shop tabs. */
public class MainScreenTest extends AppTestBase {


    MainActivity open(Account a) {
        signedIn(a);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }


    /** Taps a bottom tab and lets its delayed loading run; returns the tab's fragment. */
    static Fragment tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Scrolling alone does not create view holders here, so the list is measured and laid out at
     * an exact 1080 by 1920 before the holder at the position is looked up.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Another account sends one chat message and one crush, so the badges read 10 credits, 1 chat
     * and 1 notification; a favourite sent once the socket is up must raise notifications to 2
     * without a reload.
     */
    @Test
    public void mainScreenShowsBadgesAndLogsOut() throws Exception {
        Account me = account("Mikkel", "M"), her = account("Hedda", "F");
        post(her, "send_chat_message_creditbased", Map.of("to_user", "" + me.id, "message", "Hei"));
        post(her, "send_activity", Map.of("to_user", "" + me.id, "type", "crush"));
        MainActivity main = open(me);
        waitFor(() -> main.creditBadge != null && main.chatBadge != null && main.notificationsBadge != null);
        assertEquals(10, main.creditBadge.getNumber());
        assertEquals(1, main.chatBadge.getNumber());
        assertEquals(1, main.notificationsBadge.getNumber());
        // A live event is only seen once the socket is connected, so the test waits for that
        // before sending it.
        waitFor(() -> SocketManager.socket.connected());
        post(her, "send_activity", Map.of("to_user", "" + me.id, "type", "favourite"));
        waitFor(() -> main.notificationsBadge.getNumber() == 2); // live, from the socket
        assertTrue(main.bottomNav.getMenu().findItem(R.id.navigation_credit).isVisible());
        waitFor(() -> !MainActivity.firstLaunch.get()); // shake_to_exit is off: a shake does nothing
        main.hearShake();
        assertFalse(main.isFinishing());

        // The first back press warns with a toast and sets backPressedOnce; two seconds of idling
        // clear the flag.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(main.backPressedOnce);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(main.backPressedOnce); // a later press only warns again

        // Logging out opens LandingScreen, clears the local login and ends the token on the
        // server, whose credit request then answers with status false.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        started(LandingScreen.class);
        assertFalse(UserPrefs.getInstance(main).isLoggedIn());
        assertFalse(post(me, "get_user_credit_remaining", Map.of()).getBoolean("status"));
    }

    /**
     * Three starts: an account with shake_to_exit on, for which the credit tab ends hidden and
     * firstLaunch stays true; a new account without a profile, sent to CompleteProfile; and an
     * account whose token was ended, which the heartbeat signs out.
     */
    @Test
    public void profileSettingsAndHeartbeatSteerTheMainScreen() throws Exception {
        Account her = account("Frida", "F");
        post(her, "toggle_notification_full", Map.of("shake_to_exit", "1"));
        MainActivity main = open(her);
        waitFor(() -> !main.bottomNav.getMenu().findItem(R.id.navigation_credit).isVisible());
        assertTrue(MainActivity.firstLaunch.get());

        Account fresh = new Account();
        fresh.email = "new-" + System.nanoTime() + "@example.com";
        JSONObject login = post(null, "login_signup_google", Map.of("google_id", fresh.email, "google_email", fresh.email));
        fresh.id = login.getJSONObject("data").getInt("id");
        fresh.token = login.getString("token");
        open(fresh);
        started(CompleteProfile.class);

        Account gone = account("Gunnar", "M");
        post(gone, "logout_app_user", Map.of()); // the token ends on the server
        open(gone);
        started(LandingScreen.class); // the heartbeat's status false logs out
        assertFalse(UserPrefs.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void homeTabShowsCards() throws Exception {
        Account me = account("Hans", "M"), her = account("Ingrid", "F");
        MainActivity main = open(me);
        HomeFragment home = (HomeFragment) tab(main, R.id.navigation_home);
        waitFor(() -> home.userIds.contains("" + her.id));
        RecyclerView grid = home.getView().findViewById(R.id.profilesGrid);
        View card = row(grid, home.userIds.indexOf("" + her.id));
        // The card's name line is the name followed by a comma and a space, with nothing after it
        // for this account.
        assertEquals("Ingrid, ", ((TextView) card.findViewById(R.id.userName)).getText().toString());

        // The photo opens ViewProfile and the chat button opens ChatActivity, both with the other
        // user's id; the chat also gets the username.
        card.findViewById(R.id.userImage).performClick();
        assertEquals("" + her.id, started(ViewProfile.class).getStringExtra("user_id"));
        card.findViewById(R.id.userChatBtn).performClick();
        Intent chat = started(ChatActivity.class);
        assertEquals("" + her.id, chat.getStringExtra("other_user"));
        assertEquals("Ingrid", chat.getStringExtra("username"));
    }

    @Test
    public void inboxTabListsChatsLive() throws Exception {
        Account me = account("Ola", "M"), her = account("Kari", "F");
        post(her, "send_chat_message_creditbased", Map.of("to_user", "" + me.id, "message", "Hei"));
        MainActivity main = open(me);
        // The first message arrives with the loaded chat list, the second only through the socket,
        // so both must be ready.
        waitFor(() -> main.chatList.size() == 1 && SocketManager.socket.connected());
        InboxFragment inbox = (InboxFragment) tab(main, R.id.navigation_dashboard);
        assertEquals(1, inbox.adapter.getItemCount());

        post(her, "send_chat_message_creditbased", Map.of("to_user", "" + me.id, "message", "Er du der?"));
        // Inbox rows are AdResponse items whose adInfo.text holds the last message; a new message
        // in the same chat replaces that text instead of adding a row, and the badge still counts
        // one chat.
        waitFor(() -> ((AdResponse) inbox.adapter.items.get(0)).adInfo.text.equals("Er du der?"));
        assertEquals(1, inbox.adapter.getItemCount());
        assertEquals(1, main.chatBadge.getNumber());

        row(inbox.dialogsList, 0).performClick();
        Intent chat = started(ChatActivity.class);
        assertEquals("" + her.id, chat.getStringExtra("other_user"));
        assertEquals("Kari", chat.getStringExtra("username"));
    }

    @Test
    public void notificationsTabListsAndClearsTheBadge() throws Exception {
        Account me = account("Per", "M"), her = account("Liv", "F");
        post(her, "send_activity", Map.of("to_user", "" + me.id, "type", "favourite"));
        MainActivity main = open(me);
        waitFor(() -> main.notificationsBadge != null && main.notificationsBadge.isVisible());
        NotificationsFragment notes = (NotificationsFragment) tab(main, R.id.navigation_notifications);
        // Opening the tab hides the badge and marks the notifications seen on the server, whose
        // count then reads 0.
        assertFalse(main.notificationsBadge.isVisible());
        waitFor(() -> notes.notificationsList.getAdapter() != null);
        View first = row(notes.notificationsList, 0);
        assertEquals("added you to favourites", ((TextView) first.findViewById(R.id.activityText)).getText().toString());
        assertEquals(0, post(me, "get_user_notifications_count", Map.of()).getInt("count"));

        first.performClick();
        assertEquals("" + her.id, started(ViewProfile.class).getStringExtra("user_id"));
    }

    /**
     * One chat row shaped as the server sends it: from sets from_user and readStatus sets
     * msgreadstatus, while chat_master_id is always 5 and user_id is 2.
     */
    static JSONObject chatRow(int from, String readStatus) throws Exception {
        return new JSONObject(Map.of("id", "7", "user_id", "2", "username", "Kari", "profile_image", "p.png",
                "message", "Hei", "from_user", "" + from, "created_on", "2024-01-01 10:00:00",
                "created_on_org", "2024-01-01 12:00:00", "chat_master_id", 5, "msgreadstatus", readStatus));
    }

    @Test
    public void parseChatUpsertAndBadges() throws Exception {
        Account me = account("Rolf", "M");
        MainActivity main = open(me);
        // Own rows get the text prefixed with You: and priority 0, dated by created_on_org or,
        // when missing, created_on. Another sender's row has priority 1 while msgreadstatus is 0,
        // and 0 once it is 1 or while chatActive is set with activeChatMasterId equal to the row's
        // 5.
        AdResponse own = main.parseChat(chatRow(me.id, "0"));
        assertEquals("You: Hei", own.adInfo.text);
        assertEquals(0, own.priority);
        assertEquals(MainActivity.parseDate("2024-01-01 12:00:00"), own.adInfo.date);
        JSONObject noOrg = chatRow(me.id, "0");
        noOrg.remove("created_on_org");
        assertEquals(MainActivity.parseDate("2024-01-01 10:00:00"), main.parseChat(noOrg).adInfo.date);
        assertEquals(1, main.parseChat(chatRow(99, "0")).priority);
        assertEquals(0, main.parseChat(chatRow(99, "1")).priority);
        MainActivity.chatActive = true;
        MainActivity.activeChatMasterId = 6;
        assertEquals(1, main.parseChat(chatRow(99, "0")).priority); // another chat is open
        MainActivity.activeChatMasterId = 5;
        assertEquals(0, main.parseChat(chatRow(99, "0")).priority); // this chat is open
        MainActivity.chatActive = false;

        waitFor(() -> main.chatViewModel.chats.getValue() != null); // its own (empty) chat list is in
        // Rows are matched by the other user's id, which parseChat keeps in url: rows for user 2
        // and user 3 make two entries, then a new unread row for user 2 replaces entry 0 in place.
        // That leaves two unread chats, so the badge shows 2, and the same list is pushed to
        // chatViewModel.
        main.upsertChat(chatRow(99, "1"));
        JSONObject other = chatRow(99, "0").put("user_id", "3");
        main.upsertChat(other);
        main.upsertChat(chatRow(99, "0").put("message", "Nytt"));
        assertEquals(2, main.chatList.size());
        assertEquals("Nytt", main.chatList.get(0).adInfo.text); // replaced in place
        assertEquals("3", main.chatList.get(1).url);
        assertEquals(2, main.chatBadge.getNumber());
        assertEquals(main.chatList, main.chatViewModel.chats.getValue());
        JSONObject unreadable = chatRow(99, "0");
        unreadable.remove("username");
        main.upsertChat(unreadable); // skipped
        assertEquals(2, main.chatList.size());
        // The consumer replaces the whole chat list from a data array and drops the row without a
        // username, so one of the two rows remains.
        new MainActivityResultConsumer(main, 2).accept(new JSONObject().put("data", new JSONArray().put(unreadable).put(other)));
        assertEquals(1, main.chatList.size()); // the chat list without the row it cannot read

        // The notifications badge may be hidden or never created, so the last assert accepts both.
        main.notificationCount = 0;
        main.updateNotificationBadge();
        main.creditCount = 0;
        main.updateCreditBadge();
        assertTrue(main.creditBadge.isVisible()); // the credit badge stays at 0
        assertTrue(main.notificationsBadge == null || !main.notificationsBadge.isVisible());
    }

    /**
     * Threads of class java.util.TimerThread run java.util.Timer tasks; comparing the set before
     * and after setup isolates the timer MainActivity starts.
     */
    static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals("java.util.TimerThread"))
                .collect(Collectors.toSet());
    }

    /**
     * An accelerometer is added first so the shake detector has a sensor; setup must add exactly
     * one listener and one timer thread, and destroy must remove the listener and let that thread
     * end.
     */
    @Test
    public void destroyedMainScreenStopsHeartbeatAndShakeDetector() throws Exception {
        signedIn(account("Dag", "M"));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Set<Thread> before = timerThreads();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        Set<Thread> heartbeat = timerThreads();
        heartbeat.removeAll(before);
        assertEquals(1, heartbeat.size());
        main.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        waitFor(() -> heartbeat.stream().noneMatch(Thread::isAlive));
    }

    /**
     * parseDate reads the text as UTC whatever the default zone is, so a zone away from UTC is set
     * for the check and restored in finally, leaving other tests unaffected; text that is not a
     * date gives null.
     */
    @Test
    public void parseDateReadsUtc() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals(Instant.parse("2024-01-01T12:00:00Z").toEpochMilli(),
                    MainActivity.parseDate("2024-01-01 12:00:00").getTime());
            assertNull(MainActivity.parseDate("yesterday"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }


    /**
     * The test billing client gets four products, creditplanone to creditplanfour, whose prices
     * name the plan, so each price button shows its own product. Buying plan two opens
     * ProxyBillingActivity and the progress popup; the delivered purchase raises the credit from
     * 10 to 130 on badge and server and hides the popup.
     */
    @Test
    public void creditShopBuysCredits() throws Exception {
        Account me = account("Sverre", "M");
        MainActivity main = open(me);
        BillingClientImpl store = (BillingClientImpl) IapManager.getInstance2().billingClient;
        for (String plan : new String[] {"one", "two", "three", "four"}) {
            store.testProducts.add(new SkuDetails("{\"productId\":\"creditplan" + plan + "\",\"type\":\"inapp\",\"price\":\"kr " + plan + "\"}"));
        }
        store.testConnect();
        tab(main, R.id.navigation_credit);
        assertEquals("kr one", text(main, R.id.planOnePriceBtn));
        assertEquals("kr four", text(main, R.id.planFourPriceBtn));

        main.findViewById(R.id.planTwoBtn).performClick();
        started(ProxyBillingActivity.class);
        assertTrue(shown(main, R.id.paymentProgressPopup));
        store.testPurchase(new Purchase("{\"productId\":\"creditplantwo\",\"purchaseToken\":\"t" + me.id + "\"}"));
        waitFor(() -> main.creditBadge != null && main.creditBadge.getNumber() == 130);
        assertFalse(shown(main, R.id.paymentProgressPopup));
        assertEquals(130, post(me, "get_user_credit_remaining", Map.of()).getInt("credit"));

        main.findViewById(R.id.infoButton).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        ((AlertDialog) info).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !info.isShowing());
    }

    /**
     * Without testConnect the store never becomes ready: the credit tab keeps its loading view, a
     * plan tap only toasts, and after settling the credit is still the starting 10.
     */
    @Test
    public void withoutTheStoreBuyingSaysNotReady() throws Exception {
        Account me = account("Tor", "M");
        MainActivity main = open(me);
        waitFor(() -> main.creditBadge != null);
        tab(main, R.id.navigation_credit);
        assertTrue(shown(main, R.id.loadingContainer)); // no prices
        main.findViewById(R.id.planOneBtn).performClick();
        assertEquals("Billing client is not ready. Wait for sometime!!!", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertEquals(10, main.creditBadge.getNumber());
        assertEquals(10, post(me, "get_user_credit_remaining", Map.of()).getInt("credit"));
    }
}
