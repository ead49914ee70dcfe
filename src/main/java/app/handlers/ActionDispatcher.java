/*
 * Serves as both a ChatKit date formatter and a LiveData observer for several screens, and each
 * constructor fixes which one through a type code. format and onChanged switch on that code and
 * cast target back to the owner's class. The date labels are built only from the date. Observed
 * chat lists go either to MainActivity for its badge or to the inbox fragment's list. Callers must
 * build the instance with the constructor that matches the callback they register it for.
 */
package app.handlers;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.norvevia.app.ChatActivity;
import com.norvevia.app.MainActivity;
import com.norvevia.app.SupportChat;
import com.norvevia.app.ui.inbox.InboxFragment;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Shared callback whose behaviour depends on the constructor that created it.
 */
public final class ActionDispatcher implements
    DateFormatter.Formatter,
    androidx.lifecycle.Observer
{
    /**
     * Selects the branch in format and onChanged: 0 ChatActivity, 1 MainActivity, 2 SupportChat, 3
     * InboxFragment, 4 InboxFragment.ChatsLoader, as set by the constructors.
     */
    public final int type;
    /**
     * The owner passed to the constructor. Each branch casts it back to the class its type code
     * implies, so a mismatched pair throws ClassCastException.
     */
    public final Object target;

    public ActionDispatcher(MainActivity owner) {
        type = 1;
        target = owner;
    }

    public ActionDispatcher(InboxFragment.ChatsLoader owner) {
        type = 4;
        target = owner;
    }

    public ActionDispatcher(SupportChat owner) {
        type = 2;
        target = owner;
    }

    public ActionDispatcher(InboxFragment owner) {
        type = 3;
        target = owner;
    }

    public ActionDispatcher(ChatActivity owner) {
        type = 0;
        target = owner;
    }

    @Override
    public String format(Date date) {
        // Type 0 and type 2 give the same labels. The default branch, used by type 3, shows
        // today's dates with the TIME template instead of the word "Today".
        String dayLabel = "";
        switch (this.type) {
            case 0:
                // The cast and null check are the only use of the target here.
                Objects.requireNonNull((ChatActivity) target);
                // Example: a date from the previous calendar day gives "Yesterday", and one from
                // last month gives the day-month-year text.
                if (DateFormatter.isToday(date)) {
                    dayLabel = "Today";
                } else if (DateFormatter.isYesterday(date)) {
                    dayLabel = "Yesterday";
                } else {
                    dayLabel = DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR);
                }
                return dayLabel;

            case 2:
                Objects.requireNonNull((SupportChat) target);
                if (DateFormatter.isToday(date)) {
                    dayLabel = "Today";
                } else {
                    if (DateFormatter.isYesterday(date)) {
                        dayLabel = "Yesterday";
                    } else {
                        dayLabel = DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR);
                    }
                }
                return dayLabel;

            default:
                Objects.requireNonNull((InboxFragment) target);
                if (DateFormatter.isToday(date)) {
                    dayLabel = DateFormatter.format(date, DateFormatter.Template.TIME);
                } else {
                    if (DateFormatter.isYesterday(date)) {
                        dayLabel = "Yesterday";
                    } else {
                        dayLabel = DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR);
                    }
                }
                return dayLabel;
        }
    }

    @Override
    public void onChanged(Object response) {
        // Type 1 feeds the main screen, and every other type is treated as the inbox loader. In
        // both cases the response must be an ArrayList of chats.
        switch (this.type) {
            case 1:
                ((MainActivity) target).chatList = (ArrayList) response;
                ((MainActivity) target).updateChatBadge();
                return;

            default: {
                InboxFragment.ChatsLoader loader = (InboxFragment.ChatsLoader) target;
                ArrayList chats = (ArrayList) response;
                // The first delivery swaps the skeleton placeholder for the real list. Later
                // deliveries set the same visibility values again.
                loader.fragment.skeletonLayout.setVisibility(View.GONE);
                loader.fragment.dialogsList.setVisibility(View.VISIBLE);
                InboxFragment fragment = loader.fragment;
                // The fragment and its adapter share one list object, so later edits through
                // either show in both.
                fragment.dialogs = chats;
                fragment.adapter.items = chats;
                fragment.adapter.notifyDataSetChanged();
                loader.fragment.adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
