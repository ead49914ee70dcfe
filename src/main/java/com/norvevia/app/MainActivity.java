/*
 * Hosts the bottom-tab screen and connects it to the server. In onCreate it starts the shake
 * detector, opens the socket, registers per-user listeners for notifications and chat messages,
 * and fires the profile, notification-count, credit, chat-list and profile-field requests. It also
 * starts a last-seen heartbeat that repeats every 50 seconds. Replies come back through handler
 * objects that receive this activity and an integer code. The chat list lives in chatList and is
 * pushed into the view model's LiveData after each change, where ActionDispatcher observes it.
 * Static flags let onResume refresh chats or credit, or switch to the credit tab.
 */
package com.norvevia.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.handlers.ActionDispatcher;
import app.handlers.FcmTokenListener;
import app.handlers.FieldOptionsParser;
import app.handlers.MainActivityResultConsumer;
import app.handlers.ProfileDataListener;
import app.handlers.ResponseHandler;
import app.handlers.UnreadCounterListener;

import app.core.ApiClient;
import app.core.IapManager;
import app.core.SocketManager;
import app.core.UserPrefs;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import app.model.AdEvent;
import app.model.AdResponse;
import app.model.AdShower;
import app.model.Group;

import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.seismic.ShakeDetector;

import viewmodels.ChatsViewModel;

public class MainActivity extends AppCompatActivity implements ShakeDetector.Listener {

    public static boolean isActive;

    /**
     * Starts true; hearShake only ends the app while it holds true, and this class never changes
     * it.
     */
    public static AtomicBoolean firstLaunch = new AtomicBoolean(true);

    /**
     * When true at onResume, it is cleared and the credit tab is opened.
     */
    public static boolean pendingCreditNavigation = false;

    /**
     * When true at onResume, it is cleared and the credit balance is requested again.
     */
    public static boolean creditRefreshPending = false;

    /**
     * When chatActive is true, parseChat does not mark messages whose chat_master_id equals
     * activeChatMasterId as unread, and onResume clears the flag and reloads the chat list.
     */
    public static boolean chatActive = false;
    public static int activeChatMasterId = 0;
    /**
     * The server's allow_location_search flag from the current user's profile.
     */
    public static boolean allowLocationSearch = false;
    public GoogleSignInClient signInClient;

    public ChatsViewModel chatViewModel;

    public static ArrayList<Group> profileFields = new ArrayList<>();

    /**
     * Counts chats whose priority is above zero and shows that count on the dashboard tab, so
     * three such chats make the badge read 3. With none, an existing badge is cleared and hidden,
     * and no badge is created.
     */
    public void updateChatBadge() {
        int unreadChats = 0;
        for(AdResponse chat : chatList) {
            if(chat.priority > 0) {
                unreadChats++;
            }
        }
        if(unreadChats > 0) {
            chatBadge = bottomNav.getOrCreateBadge(R.id.navigation_dashboard);
            chatBadge.setVisible(true);
            chatBadge.setBackgroundColor(getResources().getColor(R.color.white));
            chatBadge.setBadgeTextColor(getResources().getColor(R.color.primary));
            chatBadge.setNumber(unreadChats);
        }else{
            if (chatBadge != null) {
                chatBadge.clearNumber();
                chatBadge.setVisible(false);
            }
        }
    }
    /**
     * Shows notificationCount on the notifications tab; at zero or below, a badge that already
     * exists is cleared and hidden.
     */
    public void updateNotificationBadge() {
        if(notificationCount > 0) {
            notificationsBadge = bottomNav.getOrCreateBadge(R.id.navigation_notifications);
            notificationsBadge.setVisible(true);
            notificationsBadge.setNumber(notificationCount);
            notificationsBadge.setBackgroundColor(getResources().getColor(R.color.white));
            notificationsBadge.setBadgeTextColor(getResources().getColor(R.color.primary));
        }else{
            if (notificationsBadge != null) {
                notificationsBadge.clearNumber();
                notificationsBadge.setVisible(false);
            }
        }
    }

    /**
     * Matches on url, so a message for a chat already in chatList replaces that entry and keeps
     * its position, while a new url is appended at the end. The loop does not stop at a match, so
     * with duplicate urls the last one is replaced. Setting the LiveData value afterwards notifies
     * observers, and setValue has to run on the main thread.
     */
    public void upsertChat(JSONObject  jsonObject) {
        AdResponse chat = parseChat(jsonObject);
        // A message that parseChat cannot read is skipped.
        if (chat == null) {
            return;
        }
        boolean found = false;
        int chatIndex = -1;
        int foundIndex = -1;
        for(AdResponse chatResponse : chatList) {
            chatIndex++;
            if (chat.url.equals(chatResponse.url)) {
                foundIndex = chatIndex;
                found = true;
            }
        }
        if(!found) {
            chatList.add(chat);
        } else {
            chatList.set(foundIndex, chat);
        }
        chatViewModel.chats.setValue(chatList);
        updateChatBadge();
    }

    public boolean backPressedOnce;
    public Handler backHandler = new Handler();
    /**
     * Posted by onBackPressed to end the double-press window; onDestroy removes it so it does not
     * run after the activity is gone.
     */
    public final Runnable resetBackPressedFlag = new Runnable() {
        @Override
        public void run() {
            backPressedOnce = false;
        }
    };

    /**
     * A second press within 2000 ms of the first ends the task and the process. Once that window
     * passes, the runnable clears backPressedOnce and the next press counts as a first press
     * again.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
    // Kill the app completely
            finishAndRemoveTask();
            // Ends the process after the task is finished and removed from recents, so no other
            // activity of the app keeps running.
            System.exit(0);
            return;
        }

        // First press
        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Reset after 2 seconds
        backHandler.postDelayed(resetBackPressedFlag, 2000);
    }


    public BottomNavigationView bottomNav;
    public BadgeDrawable chatBadge;
    public BadgeDrawable notificationsBadge;
    public BadgeDrawable creditBadge;
    public Socket socket;
    public NavController navController;

    /**
     * Read by updateNotificationBadge and updateCreditBadge; this class never changes either count
     * itself.
     */
    public int notificationCount = 0;
    public int creditCount = 0;

    /**
     * Chat entries keyed by url; in this class the list changes only in upsertChat, which then
     * publishes it to chatViewModel.chats.
     */
    public ArrayList<AdResponse> chatList = new ArrayList<>();

    /** The heartbeat and the shake detector, both released at destroy. */
    public Timer timer;
    public ShakeDetector shakeDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNav = findViewById(R.id.nav_view);

        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The detector calls hearShake on this activity and stays registered with the sensor
        // manager until onDestroy stops it.
        shakeDetector = new ShakeDetector(this);

        // Register the shake detector
        shakeDetector.start(sensorManager);

        ApiClient.getInstance(this);

        SocketManager.initialize(this);

        // The socket comes from SocketManager after initialize; its connect and connect_error
        // listeners below only log, and connect_error prints its first argument.
        socket = SocketManager.getInstance();

        // The flag is stored before the guideline screen starts, so the screen opens once while
        // the stored flag remains.
        if(!UserPrefs.getInstance(this).getBoolean("guideline_shown")) {
            UserPrefs.getInstance(this).setBoolean("guideline_shown", true);
            Intent intent = new Intent(this, SafetyGuideline.class);
            startActivity(intent);
        }

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(this, gso);

        // Log socket connection events
        socket.on(
                "connect",
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.i("SOCKET", "Connected");
                    }
                }
        );

        socket.on(
                "connect_error",
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.i("SOCKET", args[0].toString());
                    }
                }
        );

        // These three destinations count as top level, so the action bar shows no Up arrow on
        // them; the credit destination is not in the set.
        AppBarConfiguration.Builder builder = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications
        );
        AppBarConfiguration appBarConfiguration = builder.build();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(bottomNav, navController);

        // Both states map to white, so selected and unselected tab icons and labels get the same
        // color.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked },
                new int[] {  android.R.attr.state_checked },
        };
        int[] colors = new int[] {
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#FFFFFF")

        };
        View view = bottomNav.getChildAt(0);
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view;
        bottomNav.setItemTextColor(new ColorStateList(states, colors));
        bottomNav.setItemIconTintList(new ColorStateList(states, colors));

        // The profile reply goes through ResponseHandler with an empty callback, so any effect of
        // this call lies in the handler.
        ApiClient.getInstance(this).postRequest(
                "get_currentuser_profile",
                null,
                new ResponseHandler(this, data -> {
                })
        );

        // Pass the FCM token to FcmTokenListener
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new FcmTokenListener(this, ApiClient.getInstance(this)));



        IapManager.getInstance(this).setupBillingClient();
        // Both socket event names end with the current user id, read once here, so the listeners
        // bind to this account's notification and chat-message events.
        socket.on("new_notification_"+UserPrefs.getInstance(this).getUserId(),
                new UnreadCounterListener(this));
        // Chat message socket listener
        socket.on("chat_message_" + UserPrefs.getInstance(this).getUserId(), new ProfileDataListener(this));

        // The integer given to MainActivityResultConsumer tells what the reply is for: 3 here for
        // the notification count, and elsewhere in this class 0 for credit, 1 for logout, 2 for
        // the chat list and 4 for last seen.
        ApiClient.getInstance(this).postRequest("get_user_notifications_count",null,new MainActivityResultConsumer(this,3));
        fetchCreditRemaining();

        // The heartbeat runs at once and then every 50000 ms on the Timer's own thread, not the
        // main thread, and skips the request while the user is logged out.
        timer = new Timer();
        TimerTask updateLastSeen = new TimerTask() {
            @Override
            public void run() {
                if(!UserPrefs.getInstance(MainActivity.this).isLoggedIn()) {
                    return;
                }
                ApiClient.getInstance(MainActivity.this).postRequest("update_last_seen",null,new MainActivityResultConsumer(MainActivity.this,4));
            }
        };
        timer.scheduleAtFixedRate(updateLastSeen, 0, 50000);

        // Scoped to this activity, so fragments that request ChatsViewModel with the activity as
        // owner get the same instance and the same chats LiveData.
        chatViewModel = new ViewModelProvider(this).get(ChatsViewModel.class);

        Bundle screenView = new Bundle();
        screenView.putString(FirebaseAnalytics.Param.SCREEN_NAME, "MainScreen");
        screenView.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity");

        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenView);

        ApiClient.getInstance(this).postRequest(
                "get_chat_list",
                null,
                new MainActivityResultConsumer(this,2)
        );

        chatViewModel.chats.observe(this, chats -> {
            List<AdResponse> pageItems = chats != null ? chats : new ArrayList<>();
        });
        // ActionDispatcher receives each new list value, including the one set by every upsertChat
        // call.
        chatViewModel.chats.observe(this, new ActionDispatcher(this));

        ApiClient.getInstance(this).postRequest("get_profile_fields_option",null,new FieldOptionsParser());

        // LockScreen is started on every create of this activity, after all the setup above has
        // run.
        if(true) {
            Intent intent = new Intent(this, LockScreen.class);
            startActivity(intent);
        }
    }

    /**
     * Each flag is cleared before its action runs, so each request is served once even if onResume
     * runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Go up, then switch to the credit tab if requested
        if (pendingCreditNavigation) {
            pendingCreditNavigation = false;
            // navigateUp leaves the current destination first, then the credit destination opens
            // and the bottom tab selection is synced to it.
            navController.navigateUp();
            navController.navigate(R.id.navigation_credit, null);
            bottomNav.setSelectedItemId(R.id.navigation_credit);
        }
        // Refresh the chat list after returning from an open chat
        if (chatActive) {
            chatActive = false;
            ApiClient.getInstance(this).postRequest(
                    "get_chat_list",
                    null,
                    new MainActivityResultConsumer(this,2)
            );
        }
        // Refresh credit balance if requested
        if (creditRefreshPending) {
            creditRefreshPending = false;
            fetchCreditRemaining();
        }
    }

    /**
     * Reads a UTC time in yyyy-MM-dd HH:mm:ss form and returns null if the text does not match.
     * The local string is parsed back with the same local zone, so the instant is kept: 10:00:00
     * UTC in a UTC+2 zone formats as 12:00:00 and parses back to the same moment. A new formatter
     * is made on each call, so calls share no formatter state.
     */
    public static Date parseDate(String dateString) {
        SimpleDateFormat isoFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        isoFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            // Parse input UTC date
            Date utcDate = isoFormatter.parse(dateString);

            // Convert to device's local timezone
            isoFormatter.setTimeZone(TimeZone.getDefault());
            String localTimeStr = isoFormatter.format(utcDate);
            Date localDate = isoFormatter.parse(localTimeStr);
            return localDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a chat entry from one message object. A missing required key throws JSONException,
     * which is logged and, if it comes before the entry is built, leaves the result null so
     * upsertChat skips the message. The keys read up front are user_id, username, profile_image,
     * message, from_user, created_on, id and msgreadstatus.
     */
    public AdResponse parseChat(JSONObject jsonObject) {
        ArrayList<AdShower> users = new ArrayList<>();
        AdResponse chat = null;
        try {
            AdShower userInfo = new AdShower(jsonObject.getString("user_id"), jsonObject.getString("username"), jsonObject.getString("profile_image"), false);
            users.add(userInfo);

            String message = jsonObject.getString("message");

            // from_user is compared as text with the stored user id, ignoring case.
            if (jsonObject.getString("from_user").equalsIgnoreCase(String.valueOf(UserPrefs.getInstance(this).getUserId()))) {
                message = "You: " + message;
            }

            String dateTime = jsonObject.getString("created_on");

            // created_on must be present. created_on_org is used instead when it is present.
            if (!jsonObject.isNull("created_on_org")) {
                dateTime = jsonObject.getString("created_on_org");
            }

            AdEvent lastMessage = new AdEvent(jsonObject.getString("id"), userInfo, message, parseDate(dateTime));
            boolean isUnread = false;
            // A message is unread only if it is not in the chat marked open, was not sent by this
            // user, and has msgreadstatus equal to the string 0. A reply from another user in a
            // chat that is not open, with status 0, passes 1 as the last constructor argument.
            if (!(MainActivity.chatActive && MainActivity.activeChatMasterId == jsonObject.getInt("chat_master_id")) && !jsonObject.getString("from_user").equalsIgnoreCase(String.valueOf(UserPrefs.getInstance(this).getUserId())) && jsonObject.getString("msgreadstatus").equals("0")) {
                isUnread = true;
                jsonObject.getInt("msgreadstatus");
            }
            chat = new AdResponse(jsonObject.getString("id"), jsonObject.getString("username"), jsonObject.getString("profile_image"), users, jsonObject.getString("user_id"), lastMessage, isUnread ? 1 : 0);
            // A failure here comes after chat is set, so the built entry is still returned. When
            // chatActive is true the same key is read earlier in the unread check, and a failure
            // there returns null.
            jsonObject.getInt("chat_master_id");
        } catch (JSONException jsonError) {
            Log.e("JSONERROR", jsonError.getMessage());
            jsonError.printStackTrace();
        }
        return chat;
    }


    /**
     * Only sends the request; what logout does next is up to the reply handler with code 1.
     */
    public void logoutUser() {
        ApiClient.getInstance(this).postRequest(
                "logout_app_user",
                null,
                new MainActivityResultConsumer(this, 1)
        );
    }

    public void fetchCreditRemaining() {
        ApiClient.getInstance(this).postRequest(
                "get_user_credit_remaining",
                null,
            new MainActivityResultConsumer(this,0)
        );
    }

    /**
     * Unlike the other badges, the credit badge is created once, kept, and stays visible at every
     * creditCount, zero included.
     */
    public void updateCreditBadge() {
        if(creditBadge == null) {
            creditBadge = bottomNav.getOrCreateBadge(R.id.navigation_credit);
        }
        creditBadge.setBackgroundColor(getResources().getColor(R.color.white));
        creditBadge.setBadgeTextColor(getResources().getColor(R.color.primary));
        creditBadge.setVisible(true);
        creditBadge.setNumber(creditCount);
    }

    /**
     * Stops the heartbeat and releases the sensor listener; timer and shakeDetector are set in
     * onCreate, so this relies on onCreate having run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backHandler != null) {
            backHandler.removeCallbacks(resetBackPressedFlag);
        }
        timer.cancel();
        shakeDetector.stop();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    /**
     * Shake to exit: ends the app like the second back press, while the user's shake_to_exit
     * setting (held in firstLaunch) is on.
     */
    @Override
    public void hearShake() {
        if (firstLaunch.get()) {
            finishAndRemoveTask();
            System.exit(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Opens the screens that the bottom tabs do not reach.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; ids not listed go to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_edit_profile) {
            startActivity(new Intent(this, EditProfile.class));
        } else if (id == R.id.action_photos) {
            startActivity(new Intent(this, Photos.class));
        } else if (id == R.id.action_filter) {
            startActivity(new Intent(this, FilterActivity.class));
        } else if (id == R.id.action_near_me) {
            startActivity(new Intent(this, NearMeActivity.class));
        } else if (id == R.id.action_favourites) {
            openUserActivity("favourite");
        } else if (id == R.id.action_visitors) {
            openUserActivity("visit");
        } else if (id == R.id.action_crushes) {
            openUserActivity("crush");
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, UserSettings.class));
        } else if (id == R.id.action_support) {
            startActivity(new Intent(this, SupportChat.class));
        } else if (id == R.id.action_logout) {
            logoutUser();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The favourite, visit and crush menu items share one screen, told apart by the activity_type
     * extra.
     */
    public void openUserActivity(String activityType) {
        Intent intent = new Intent(this, ActivityOfUserProfile.class);
        intent.putExtra("activity_type", activityType);
        startActivity(intent);
    }
}
