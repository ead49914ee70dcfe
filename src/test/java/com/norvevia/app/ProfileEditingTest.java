/*
 * Drives the profile editor and the photos screen of a signed-in account through their real views,
 * and checks each change against what the backend then reports through post. signIn builds
 * MainActivity and drains what it starts, fromMenu clicks a menu item on it and returns the intent
 * that click started, and openEditProfile builds EditProfile from that intent and waits for its
 * form to fill. tap, row and snackbar each run frame first, because RecyclerView rows and the
 * snackbar only exist once the main looper has laid them out. MainActivity.profileFields is static
 * and shared by every test, so signIn compares its first entry by identity to be sure it was
 * loaded afresh.
 */
package com.norvevia.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import app.core.LoadingDialog;
import app.model.Group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileEditingTest extends AppTestBase {

    /** Lets the main looper draw a frame (layout of lists, sheet and snackbar moves). */
    static void frame() {
        // idleFor moves the paused main looper's clock 100 ms ahead and runs every task and
        // animation step that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** MainActivity as signing in opens it, once it has loaded the profile fields afresh. */
    static MainActivity signIn() throws Exception {
        // The list outlives activities, so the object at index 0 before the build is remembered,
        // and the wait below needs a different object there; an empty list gives null, and then
        // any fresh non-empty list passes.
        Group before = MainActivity.profileFields.isEmpty() ? null : MainActivity.profileFields.get(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !MainActivity.profileFields.isEmpty() && MainActivity.profileFields.get(0) != before);
        while (nextStarted() != null) ; // the lock screen and guideline that MainActivity opens
        return main;
    }

    /** Opens the screen from MainActivity's options menu. */
    static Intent fromMenu(int item) throws Exception {
        MainActivity main = signIn();
        shadowOf(main).clickMenuItem(item);
        // The intent the menu click started, which callers build the target activity with.
        return nextStarted();
    }

    static EditProfile openEditProfile() throws Exception {
        EditProfile e = Robolectric.buildActivity(EditProfile.class, fromMenu(R.id.action_edit_profile)).setup().get();
        // The username only fills once the profile has come back from the backend, so non-empty
        // text marks the form as loaded.
        waitFor(() -> e.usernameEdit.length() > 0);
        frame();
        return e;
    }

    /** Taps a row of a list as the user would. */
    static void tap(RecyclerView list, int position) {
        frame();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here; the frame before gives the list that layout.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        frame();
    }

    static String row(EditProfile e, int position) {
        frame();
        // The fieldOptions text shows a row's chosen options, joined with ", " when there are
        // several and empty when none is chosen.
        return ((TextView) e.profileFieldsList.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.fieldOptions)).getText().toString();
    }

    /** The host's media store, which refuses to store an image. */
    public static class MediaStoreStandIn extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * insert answers null, so whatever asks this provider to store an image gets no URI back;
         * the photos test registers it under MediaStore.AUTHORITY before taking a photo with the
         * camera.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
    }

    static TextView snackbar(EditProfile e) {
        frame();
        // The material library's message view; this returns null while no snackbar shows, which is
        // what the save test waits on.
        return e.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    /**
     * The message view's grandparent holds a private backgroundTint field that ReflectionHelpers
     * reads; its default colour is what the tests compare with the app's green and red.
     */
    static int snackbarColor(EditProfile e) {
        // the snackbar keeps its tint to itself
        return ReflectionHelpers.<ColorStateList>getField(snackbar(e).getParent().getParent(), "backgroundTint").getDefaultColor();
    }

    /**
     * Stores a profile on the backend first, checks the form shows it, changes one field option
     * and the bio, saves, and reads the stored profile back; an invalid age then brings a red
     * snackbar and leaves the stored age as it was.
     */
    @Test
    public void editProfileFillsSavesAndStoresChoices() throws Exception {
        Account me = signedIn(account("Max", "M"));
        post(me, "save_user_profile_new", Map.of("username", "Max", "age", "30", "state", "Oslo", "city", "Oslo",
                "bio", "Old bio", "field_options", "[2,16]"));
        signIn(); // signed in before: MainActivity loads the profile fields again, once each
        EditProfile e = openEditProfile();
        assertEquals(7, e.profileFieldsAdapter.getItemCount());
        assertEquals("Max", e.usernameEdit.getText().toString());
        assertEquals("30", e.ageEdit.getText().toString());
        assertEquals("Old bio", e.bioEdit.getText().toString());
        assertEquals("Oslo", e.cityEdit.getText().toString());
        assertEquals("160-170 cm", row(e, 0));
        assertEquals("English", row(e, 4));

        tap(e.profileFieldsList, 0);
        // Tapping a field row opens the bottom sheet with that field's options, four for the first
        // field.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, e.bottomSheetBehavior.getState());
        assertEquals(4, e.sheetOptionsAdapter.getItemCount());
        // Choosing sheet option 2 of the first field turns its row from "160-170 cm" into "170-180
        // cm", and after saving the backend holds option_id 3 for field_id 1 beside field 5's
        // untouched 16.
        tap(e.sheetOptionsList, 2);
        assertEquals("170-180 cm", row(e, 0));
        e.bioEdit.setText("New bio");
        e.findViewById(R.id.saveProfileBtn).performClick();
        // The save answer arrives later, and the snackbar view only exists after it.
        waitFor(() -> snackbar(e) != null);
        assertEquals("Profile Updated", snackbar(e).getText().toString());
        assertEquals(ContextCompat.getColor(e, R.color.green), snackbarColor(e));
        JSONObject data = post(me, "get_currentuser_profile", Map.of()).getJSONObject("data");
        assertEquals("New bio", data.getString("bio"));
        assertEquals("[{\"field_id\":1,\"option_id\":3},{\"field_id\":5,\"option_id\":16}]",
                data.getJSONArray("profile_fields").toString());

        // With age 12 the snackbar turns red and the backend still reports "30", so the refused
        // form leaves the stored profile alone.
        e.ageEdit.setText("12");
        e.findViewById(R.id.saveProfileBtn).performClick();
        // The wait is on the text rather than on a snackbar being present, because the earlier
        // "Profile Updated" snackbar would already pass a presence check.
        waitFor(() -> snackbar(e).getText().toString().startsWith("Please enter a valid age"));
        assertEquals(ContextCompat.getColor(e, R.color.red), snackbarColor(e));
        assertEquals("30", post(me, "get_currentuser_profile", Map.of()).getJSONObject("data").getString("age"));
    }

    /**
     * A several-choice field toggles each option in and out with the sheet staying open, a
     * one-choice field closes the sheet after a pick, and tapping its chosen option again clears
     * it; back closes an open sheet before it finishes the activity.
     */
    @Test
    public void optionSheetTogglesSingleOrMultipleChoice() throws Exception {
        signedIn(account("Max", "M"));
        EditProfile e = openEditProfile();
        tap(e.profileFieldsList, 4); // Languages: several choices
        tap(e.sheetOptionsList, 0);
        tap(e.sheetOptionsList, 1);
        assertEquals("English, French", row(e, 4));
        // Tapping an option that is already chosen in a several-choice field removes just that
        // one, so "English, French" becomes "French".
        tap(e.sheetOptionsList, 0);
        assertEquals("French", row(e, 4));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, e.bottomSheetBehavior.getState());
        e.onBackPressed(); // closes the sheet first
        frame();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, e.bottomSheetBehavior.getState());
        // The back press was spent closing the sheet, so the screen is still there.
        assertFalse(e.isFinishing());

        tap(e.profileFieldsList, 6); // Smoking: one choice, the sheet closes
        tap(e.sheetOptionsList, 0);
        assertEquals("Never", row(e, 6));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, e.bottomSheetBehavior.getState());
        tap(e.profileFieldsList, 6);
        tap(e.sheetOptionsList, 2);
        assertEquals("Often", row(e, 6));
        tap(e.profileFieldsList, 6);
        // Tapping the chosen option of a one-choice field again clears it and leaves the row
        // empty, and the Languages row keeps its "French".
        tap(e.sheetOptionsList, 2);
        assertEquals("", row(e, 6));
        assertEquals("French", row(e, 4));
        // With the sheet hidden, back finishes the activity.
        e.onBackPressed();
        assertTrue(e.isFinishing());
    }

    @Test
    public void photosAddFromGallerySetDefaultAndDelete() throws Exception {
        Account me = signedIn(account("Max", "M"));
        // Retrofit answers on the main thread on Android, which it tells by the VM name
        String vm = System.getProperty("java.vm.name");
        // Class.forName runs the class's static initialiser, which is where the VM name is read;
        // the property is set only around that call and restored at once, so nothing else in the
        // JVM sees the changed name.
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        Photos p = Robolectric.buildActivity(Photos.class, fromMenu(R.id.action_photos)).setup().get();
        // LoadingDialog.dialog is static; null means it never showed, and otherwise it must have
        // closed before the empty grid is checked.
        waitFor(() -> LoadingDialog.dialog == null || !LoadingDialog.dialog.isShowing());
        assertEquals(0, p.adapter.getItemCount());

        // addNew opens a chooser dialog; list item 1 starts the gallery pick and item 0 the
        // camera, as the later steps use them.
        p.findViewById(R.id.addNew).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Takes the intent Photos started for a result, so receiveResult can answer that same
        // request.
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        File photo = File.createTempFile("gallery", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Answers the pick with a file URI to a three-byte temp file; the upload then shows one
        // image and the backend lists one.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> p.adapter.getItemCount() == 1);
        frame();
        JSONArray stored = post(me, "get_user_images", Map.of()).getJSONArray("data");
        assertEquals(1, stored.length());
        p.photoGrid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        // Tapping the image makes it the default; the wait needs both a single image and isDefault
        // "1" before the check mark and the backend's is_default are compared.
        waitFor(() -> p.adapter.getItemCount() == 1 && p.images.get(0).isDefault.equals("1"));
        frame();
        assertTrue(p.photoGrid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.defaultCheck).isShown());
        assertEquals("1", post(me, "get_user_images", Map.of()).getJSONArray("data").getJSONObject(0).getString("is_default"));

        // the camera app is the host's, and its media store refuses to keep a copy
        ResolveInfo camera = new ResolveInfo();
        // Without a resolve info for ACTION_IMAGE_CAPTURE the shadow package manager finds no
        // activity for the capture intent.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(p.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Registers MediaStoreStandIn under the media store's authority, so an insert there
        // returns null.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        p.findViewById(R.id.addNew).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult shot = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // currentPhotoPath is the file Photos set up for the capture; the test writes bytes there
        // as a camera would and answers with null data, so the photo can only come from that file.
        Files.write(new File(p.currentPhotoPath).toPath(), new byte[]{4, 5, 6});
        shadowOf(p).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitFor(() -> p.adapter.getItemCount() == 2);
        assertEquals(2, post(me, "get_user_images", Map.of()).getJSONArray("data").length());

        // a file from the Downloads provider, whose document id is "raw:" and the file's path
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        // Listing a provider for the downloads authority under
        // DocumentsContract.PROVIDER_INTERFACE lets the documents-provider check on that authority
        // succeed for the URI built below.
        shadowOf(p.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        p.findViewById(R.id.addNew).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Reuses the gallery temp file, so the upload reads bytes that already exist; the third
        // image comes from the same picker item 1.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .setData(DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:" + photo.getPath())));
        waitFor(() -> p.adapter.getItemCount() == 3);

        frame();
        // Deleting the first image leaves two, and the first remaining image's id matches the
        // backend's first id, so list and backend keep the same order.
        p.photoGrid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteBtn).performClick();
        waitFor(() -> p.adapter.getItemCount() == 2);
        stored = post(me, "get_user_images", Map.of()).getJSONArray("data");
        assertEquals(2, stored.length());
        assertEquals(p.images.get(0).photoId, stored.getJSONObject(0).getString("id"));
    }
}
