/*
 * Drives ViewProfile under Robolectric against the server whose base URL comes from the
 * norvevia.base_url system property. The test seeds a second account with profile data and two
 * photos through the API, then opens that profile as the signed-in account. It checks the shown
 * fields, the crush and favourite toggles (their icons and the server's activity lists), the photo
 * gallery popup, the report dialog and the hand-off to chat. The static helpers read the visible
 * text, upload a photo and read which drawable resource an ImageView shows.
 */
package com.norvevia.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewProfileTest extends AppTestBase {

    /** Every visible text under the view, one per line (lays out lists first). */
    static String texts(View v) {
        // Lays the tree out at 1080 px wide and up to 4000 px tall first, because a RecyclerView
        // creates its row views only during layout; without this, list texts would be missing from
        // the result.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden
        // labels never reach the text.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons count too, since they are TextViews; each text ends with a newline, so a label
        // followed by its value reads as two adjacent lines, which the contains checks rely on.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Adds a photo to the account, as the app's photo upload does. */
    static void upload(Account a) throws Exception {
        // The token is sent as a form field named Authorization, not as an HTTP header, and the
        // photo is a single byte labelled image/png.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("Authorization", a.token)
                .addFormDataPart("photo", "p.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1})).build();
        // The path is appended to the property as it stands, so the property must be set and must
        // end where upload_user_photo can follow directly; the call is synchronous and the
        // response is closed unread, so a failed upload shows up only later, as a wrong gallery
        // count.
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("norvevia.base_url") + "upload_user_photo")
                .post(body).build()).execute().close();
    }

    static int drawable(ImageView v) {
        // Robolectric's drawable shadow keeps the resource id the drawable was loaded from, which
        // is what the icon assertions compare with R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void viewProfileShowsDetailsAndActsOnIt() throws Exception {
        // Only me is signed in to the app; ann is set up through server calls alone.
        Account me = signedIn(account("Max", "M"));
        Account ann = account("Ann", "F");
        // field_options is sent as one form value that holds a JSON array string.
        post(ann, "save_user_profile_new", Map.of("username", "Ann", "age", "29", "state", "Viken", "city", "Drammen",
                "bio", "Hiking and coffee", "field_options", "[2,16,17]"));
        // Two uploads, so the gallery later holds exactly two photos.
        upload(ann);
        upload(ann);
        // The id is passed as a string extra; setup() takes the activity through create, start and
        // resume.
        ViewProfile a = Robolectric.buildActivity(ViewProfile.class,
                new Intent().putExtra("user_id", String.valueOf(ann.id))).setup().get();
        // Fields are read only after the loading container is hidden; before that they may still
        // be empty.
        waitFor(() -> !shown(a, R.id.loadingContainer));
        // The name is shown with a trailing comma, and the age has its own view.
        assertEquals("Ann,", text(a, R.id.profile_username));
        assertEquals("29", text(a, R.id.profile_age));
        assertEquals("Viken, Drammen", text(a, R.id.profile_city_state));
        assertEquals("Hiking and coffee", text(a, R.id.profile_bio));
        assertTrue(shown(a, R.id.userOnlineBadge));
        String screen = texts(a.getWindow().getDecorView());
        // The screen text is the failure message, so a mismatch prints everything that was
        // visible.
        assertTrue(screen, screen.contains("Height\n160-170 cm") && screen.contains("Languages\nEnglish, French"));

        a.findViewById(R.id.crushButton).performClick();
        a.findViewById(R.id.favouiteButton).performClick();
        // Both clicks complete asynchronously, so the icons are checked only once both flags are
        // set.
        waitFor(() -> a.isLiked && a.isFavourited);
        assertEquals(R.drawable.ic_heart_filled, drawable(a.heartImg));
        assertEquals(R.drawable.ic_baseline_star_filled_24, drawable(a.starImg));
        // Checks the server as well as the screen: the first entry of me's outgoing crushes is
        // ann, which holds because me is a fresh account with no others.
        assertEquals(ann.id, post(me, "get_activity/crush", Map.of()).getJSONArray("by_me").getJSONObject(0).getInt("id"));
        assertEquals(ann.id, post(me, "get_activity/favourite", Map.of()).getJSONArray("by_me").getJSONObject(0).getInt("id"));
        // A second click undoes the crush, while the favourite stays set.
        a.findViewById(R.id.crushButton).performClick();
        waitFor(() -> !a.isLiked);
        assertEquals(R.drawable.ic_heart, drawable(a.heartImg));
        assertEquals(0, post(me, "get_activity/crush", Map.of()).getJSONArray("by_me").length());

        ViewGroup gallery = a.findViewById(R.id.photoGallery);
        assertEquals(2, gallery.getChildCount());
        // Tapping the second photo opens a PopupWindow, which the application shadow reports as
        // the latest one.
        gallery.getChildAt(1).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        a.findViewById(R.id.reportProfile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Profile reported, our team will review it", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.chatBtn).performClick();
        Intent chat = nextStarted();
        // Opening the chat passes the other user's id as a string and the username, and closes the
        // profile screen.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(ann.id), chat.getStringExtra("other_user"));
        assertEquals("Ann", chat.getStringExtra("username"));
        assertTrue(a.isFinishing());
    }
}
