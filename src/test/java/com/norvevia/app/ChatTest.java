/*
 * End-to-end tests of the one-to-one chat and the support chat, run against the shared backend
 * with freshly created accounts. Each test signs one account into the app. It uses other accounts,
 * through post calls and a second socket.io client, as other devices, and waits on the main looper
 * until the screens reflect server and socket events. Helpers open ChatActivity as the profile's
 * chat button would, type and send messages, and collect all visible text of a screen.
 */
package com.norvevia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.SocketManager;
import app.handlers.SupportChatResponseHandler;
import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    /** The chat screen as the profile's chat button opens it, on the socket that MainActivity connects. */
    static ChatActivity openChat(Account other) throws Exception {
        // Connects the shared socket first, because this helper may run without a MainActivity to
        // do it.
        SocketManager.initialize(RuntimeEnvironment.getApplication());
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("other_user", String.valueOf(other.id)).putExtra("username", "Ann")
                .putExtra("profile_pic", System.getProperty("norvevia.base_url") + "photos/0")).setup().get();
        // Ready means the input bar is visible and the shared socket is connected, so events
        // emitted afterwards reach the screen.
        waitFor(() -> shown(c, R.id.bottomContainer) && SocketManager.socket.connected());
        return c;
    }

    /** A second device's socket. */
    static Socket socket() throws Exception {
        // A separate client to the same backend origin, so its events travel through the server
        // the way another phone's would.
        Socket s = IO.socket(URI.create(System.getProperty("norvevia.base_url")).resolve("/"));
        s.connect();
        waitFor(s::connected);
        return s;
    }

    /** Types into the message input and taps Send. */
    static void send(Activity c, String text) {
        // Relies on the input holding the text field as child 0 and the send button as child 1.
        ViewGroup input = c.findViewById(R.id.msgInput);
        ((EditText) input.getChildAt(0)).setText(text);
        input.getChildAt(1).performClick();
    }

    static String screen(ChatActivity c) {
        return ViewProfileTest.texts(c.getWindow().getDecorView());
    }

    static Map<String, String> msg(Account to, String text) {
        // Builds the send_chat_message_creditbased form addressed to the given account; the other
        // fields are fixed.
        return Map.of("message", text, "chat_master_id", "0", "replied_by_bothside", "0", "to_user", String.valueOf(to.id));
    }

    @Test
    public void chatHistorySendLiveTypingAndBlock() throws Exception {
        Account me = signedIn(account("Max", "M"));
        Account ann = account("Ann", "F");
        // Sent before the chat opens, so the message can only appear through the history load, not
        // through a live event.
        post(ann, "send_chat_message_creditbased", msg(me, "Hi Max"));
        Socket annDevice = socket();
        List<String> annEvents = new CopyOnWriteArrayList<>();
        // Records the typing notices the server relays to Ann's channel, to check what the app
        // emits while Max types.
        annDevice.on("typing_event_" + ann.id, args -> annEvents.add(args[0].toString()));
        ChatActivity c = openChat(ann);
        assertTrue(screen(c).contains("Hi Max"));
        assertEquals("Ann", text(c, R.id.userName));
        waitFor(() -> text(c, R.id.seenText).equals("Online"));

        send(c, "Hello Ann");
        waitFor(() -> screen(c).contains("Hello Ann"));
        // Two stored messages, Ann's earlier one and the one just sent, show that the send reached
        // the server.
        assertEquals(2, post(ann, "get_user_messages", Map.of("to_user", String.valueOf(me.id))).getJSONArray("data").length());
        // Advances the looper clock two seconds so that the typing-end notice, which the app sends
        // after a pause, goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> annEvents.size() == 2);
        // The first relayed event is typing from Max and the second is typeend, in that order.
        assertEquals("typing", new JSONObject(annEvents.get(0)).getString("event"));
        assertEquals(String.valueOf(me.id), new JSONObject(annEvents.get(0)).getString("from_user"));
        assertEquals("typeend", new JSONObject(annEvents.get(1)).getString("event"));

        post(ann, "send_chat_message_creditbased", msg(me, "Are you there?"));
        waitFor(() -> screen(c).contains("Are you there?"));
        // Ann's device emits typing aimed at Max; the header changes to Typing... and back to
        // Online on typeend.
        annDevice.emit("typing_event_v2", new JSONObject().put("event", "typing").put("from_user", ann.id)
                .put("to_user", String.valueOf(me.id)).toString());
        waitFor(() -> text(c, R.id.seenText).equals("Typing..."));
        annDevice.emit("typing_event_v2", new JSONObject().put("event", "typeend").put("from_user", ann.id)
                .put("to_user", String.valueOf(me.id)).toString());
        waitFor(() -> text(c, R.id.seenText).equals("Online"));

        // The first item of the more menu blocks Ann. The blocked banner shows at once, and the
        // server is polled until Ann's side reports being blocked by Max.
        c.findViewById(R.id.moreButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertTrue(shown(c, R.id.iBlocked));
        waitFor(() -> blockedByOther(ann, me));
        c.findViewById(R.id.unblockUser).performClick();
        assertFalse(shown(c, R.id.iBlocked));
        waitFor(() -> !blockedByOther(ann, me));

        // Blocking and unblocking from Ann's side reach the open chat live, showing and then
        // hiding the other-user-blocked banner.
        post(ann, "block_toggle_user", Map.of("type", "block", "blocked_user_id", String.valueOf(me.id)));
        waitFor(() -> shown(c, R.id.otherUserBlocked));
        post(ann, "block_toggle_user", Map.of("type", "unblock", "blocked_user_id", String.valueOf(me.id)));
        waitFor(() -> !shown(c, R.id.otherUserBlocked));
        annDevice.close();

        // Tapping the header opens Ann's profile with her id as user_id and finishes the chat.
        c.findViewById(R.id.profileCard).performClick();
        Intent profile = nextStarted();
        assertEquals(ViewProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(ann.id), profile.getStringExtra("user_id"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void socketListenersIgnoreOtherUsersEvents() throws Exception {
        Account me = signedIn(account("Max", "M"));
        Account ann = account("Ann", "F");
        Account bob = account("Bob", "M");
        ChatActivity c = openChat(ann);
        // A second chat screen for Ann, set up and then destroyed before any message arrives.
        ActivityController<ChatActivity> closed = Robolectric.buildActivity(ChatActivity.class, c.getIntent()).setup();
        waitFor(() -> shown(closed.get(), R.id.bottomContainer));
        closed.pause().stop().destroy(); // a chat opened and closed again hears no more events
        // Bob's message is sent first, so by the time Ann's later message shows, Bob's would have
        // had time to appear.
        post(bob, "send_chat_message_creditbased", msg(me, "From Bob"));
        post(ann, "send_chat_message_creditbased", msg(me, "From Ann"));
        waitFor(() -> screen(c).contains("From Ann"));
        assertFalse(screen(c).contains("From Bob"));
        // The destroyed screen's view still lacks Ann's message, which shows that its listeners
        // stopped with it.
        assertFalse(screen(closed.get()).contains("From Ann"));

        waitFor(() -> text(c, R.id.seenText).equals("Online"));
        List<String> seen = new CopyOnWriteArrayList<>();
        ((TextView) c.findViewById(R.id.seenText)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int a, int b, int n) { }
            public void onTextChanged(CharSequence t, int a, int b, int n) { }
            public void afterTextChanged(Editable t) { seen.add(t.toString()); }
        });
        Socket device = socket();
        // Bob's typing must be ignored because the chat is with Ann, while Ann's typeend sets
        // Online again; exactly one change, to Online, proves both.
        device.emit("typing_event_v2", new JSONObject().put("event", "typing").put("from_user", bob.id)
                .put("to_user", String.valueOf(me.id)).toString());
        device.emit("typing_event_v2", new JSONObject().put("event", "typeend").put("from_user", ann.id)
                .put("to_user", String.valueOf(me.id)).toString());
        waitFor(() -> !seen.isEmpty());
        assertEquals(List.of("Online"), seen);
        device.close();

        // Blocks that involve Bob, even one made by Ann, must not show the other-user-blocked
        // banner in the Max and Ann chat.
        post(bob, "block_toggle_user", Map.of("type", "block", "blocked_user_id", String.valueOf(me.id)));
        post(ann, "block_toggle_user", Map.of("type", "block", "blocked_user_id", String.valueOf(bob.id)));
        post(ann, "send_chat_message_creditbased", msg(me, "Still here"));
        waitFor(() -> screen(c).contains("Still here"));
        assertFalse(shown(c, R.id.otherUserBlocked));
    }

    @Test
    public void sendErrorsLeadToCreditTabOrToast() throws Exception {
        Account me = signedIn(account("Max", "M"));
        Account ann = account("Ann", "F");
        // Three reports from new accounts get Max banned. The send then shows that ban as a toast
        // while the chat stays open.
        for (String reporter : new String[]{"Ida", "Eva", "Liv"})
            post(account(reporter, "F"), "report_profile", Map.of("to_user", String.valueOf(me.id)));
        ChatActivity c = openChat(ann);
        send(c, "Hello");
        waitFor(() -> "Your account has been banned after reports from other members".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());

        Account poor = signedIn(account("Tom", "M"));
        // Ten sends through the credit-based endpoint come first. The app's eleventh send is
        // refused, the chat finishes, and the server still holds ten messages.
        for (int i = 0; i < 10; i++) post(poor, "send_chat_message_creditbased", msg(ann, "Hi " + i));
        // A MainActivity is running so the refusal can switch its bottom navigation to the credit
        // tab, which is checked after a pause and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity c2 = openChat(ann);
        send(c2, "One more");
        waitFor(c2::isFinishing);
        assertEquals(10, post(ann, "get_user_messages", Map.of("to_user", String.valueOf(poor.id))).getJSONArray("data").length());
        main.pause().resume();
        assertEquals(R.id.navigation_credit, main.get().bottomNav.getSelectedItemId());
    }

    @Test
    public void supportChatHistoryAndSend() throws Exception {
        Account me = signedIn(account("Max", "M"));
        post(me, "send_support_chat_message", Map.of("message", "My photo is missing", "from", String.valueOf(me.id)));
        SupportChat s = Robolectric.buildActivity(SupportChat.class).setup().get();
        // The one message posted beforehand must load as the history.
        waitFor(() -> s.messageAdapter.getItemCount() == 1);
        assertTrue(ViewProfileTest.texts(s.getWindow().getDecorView()).contains("My photo is missing"));
        // messages without created_on_org are dated by created_on
        JSONObject old = new JSONObject(Map.of("id", "8", "by_support", "1", "message", "Old answer", "created_on", "2024-01-01 12:00:00"));
        // The handler is fed rows directly: the first call's data is an array and the second's a
        // single object, with 1 and 0 as their second arguments.
        new SupportChatResponseHandler(s, 1).accept(new JSONObject().put("data", new JSONArray().put(old)));
        new SupportChatResponseHandler(s, 0).accept(new JSONObject().put("data", new JSONObject(old.toString()).put("message", "Old question")));
        waitFor(() -> ViewProfileTest.texts(s.getWindow().getDecorView()).contains("Old answer")
                && ViewProfileTest.texts(s.getWindow().getDecorView()).contains("Old question"));
        send(s, "Thanks");
        waitFor(() -> ViewProfileTest.texts(s.getWindow().getDecorView()).contains("Thanks"));
        // The sent reply is stored on the server as the second support message, after the one
        // posted at the start.
        assertEquals("Thanks", post(me, "get_support_messages", Map.of()).getJSONArray("data").getJSONObject(1).getString("message"));
    }

    /**
     * Reads other_user_blocked from get_user_messages as seen by the first account, which becomes
     * true after the second account blocks it. Checked exceptions are rethrown unchecked so the
     * method can run inside waitFor lambdas.
     */
    static boolean blockedByOther(Account as, Account other) {
        try {
            return post(as, "get_user_messages", Map.of("to_user", String.valueOf(other.id))).getBoolean("other_user_blocked");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
