/*
 * Tests the group management screen against the forums in StandInServer's store. Before each test,
 * the account forums are seeded, the store's forums array is saved as JSON text, and a ForumStatus
 * is put in ForumStatusLoader's holder for forums 1 to 3. After each test, those statuses are
 * removed and the saved entries are written back, so edits and deletions made here do not leak
 * into other tests. start() opens the screen through its static starter, builds it from the
 * started intent and, unless it has already finished, waits for the loading view to hide. Tests
 * drive the rows, dialogs and toasts, then read both the store and AccountForumManager to confirm
 * each change.
 */
package com.syledor.tapatalkpro.forum.createforum;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.view.ForumUpdateOption;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.rugertalkcomforum.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.common.base.util.account.AccountForumManager;
import d.c.b.p.a.PhotoPathUtils;
import d.c.b.z.ForumStatusLoader;
import standin.ForumMethods;
import standin.StandInServer;

/** Managing a group: its settings from the directory stand-in, edits, logo upload and removal, deletion. */
@RunWith(RobolectricTestRunner.class)
public class ManageGroupActivityTest {
    private Application app;
    /**
     * Saved as text because the store's array is edited in place by the tests. Parsing the text
     * later gives entries that none of those edits touched.
     */
    private String savedForums;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ForumMethods.seedAccountForums(app);
        savedForums = StandInServer.store.getJSONArray("forums").toString();
        // The ids 1 to 3 are the forums ForumMethods seeds. The screen needs a status for its
        // forum, as forumWithoutStatusClosesTheScreen shows.
        for (int id = 1; id <= 3; id++) {
            ForumStatusLoader.Holder.INSTANCE.put(new ForumStatus(AccountForumManager.instance.getAccountForum(app, id)));
        }
    }

    /** Puts back the forums of the store as seeded and forgets the statuses, for the other tests. */
    @After
    public void restoreStore() throws Exception {
        for (int id = 1; id <= 3; id++) {
            ForumStatusLoader.Holder.INSTANCE.remove(id);
        }
        JSONArray forums = StandInServer.store.getJSONArray("forums");
        JSONArray saved = new JSONArray(savedForums);
        // put(index) overwrites entries inside the array the store already holds, instead of
        // replacing that array.
        for (int i = 0; i < saved.length(); i++) {
            forums.put(i, saved.get(i));
        }
    }

    /**
     * Polls up to 100 times, about 5 s in all. Each pass sleeps 50 ms and then runs the
     * main-looper tasks that are due, then the condition is asserted. Unlike
     * MembersTestSupport.await, it does not move the clock forward.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static ManageGroupActivity start(int forumId) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ManageGroupActivity.start(host, forumId);
        ManageGroupActivity activity = Robolectric.buildActivity(ManageGroupActivity.class,
                started(host)).setup().get();
        // A screen that finishes while starting never hides its loading view, so waiting on it
        // would fail the test.
        if (!activity.isFinishing()) {
            await(() -> activity.loadingView.getVisibility() == View.GONE);
        }
        return activity;
    }

    private static ForumUpdateOption row(ManageGroupActivity activity, int id) {
        // optionViews maps each row's view id to its ForumUpdateOption.
        return activity.optionViews.get(id);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The shown alert with this message, or null. */
    private static AlertDialog confirmation(String message) {
        // All shown dialogs are searched, not only the latest, because another dialog can open
        // after the wanted one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView text = shown.findViewById(android.R.id.message);
            // Dialogs that are not alerts, are no longer showing, or have no message view are
            // skipped.
            if (shown instanceof AlertDialog && shown.isShowing() && text != null && message.equals(text.getText().toString())) {
                return (AlertDialog) shown;
            }
        }
        return null;
    }

    private static void delete(ManageGroupActivity activity) {
        activity.deleteView.performClick();
        // Confirms the prompt opened by the delete view.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void groupInfoFillsTheSixRows() throws Exception {
        // The name is changed in the store before opening, so the name row proves the screen reads
        // the directory's data.
        StandInServer.forum(1).put("name", "Garden Club Group");
        ManageGroupActivity activity = start(1);

        assertEquals("Garden Club Group", row(activity, R.id.update_group_name).getDescription());
        assertEquals("Growing vegetables, flowers and herbs", row(activity, R.id.update_group_desc).getDescription());
        assertEquals("Welcome to the Garden Club!", row(activity, R.id.update_group_welcome_message).getDescription());
        assertEquals("#2E7D32", row(activity, R.id.update_group_primary_color).getDescription());
        assertEquals(View.VISIBLE, row(activity, R.id.update_group_primary_color).iconView.getVisibility());
        assertEquals(View.GONE, row(activity, R.id.update_group_logo).iconView.getVisibility());
        // Forum 1 allows deletion; refusalsOfTheDirectoryAreShownAndTheScreenStays shows that
        // forum 3 does not.
        assertTrue(activity.canDelete);
    }

    @Test
    public void editedTextsAndPickedColourAreSaved() throws Exception {
        ManageGroupActivity activity = start(1);
        String[] fields = {"name", "description", "welcome_message"};
        int[] rows = {R.id.update_group_name, R.id.update_group_desc, R.id.update_group_welcome_message};
        for (int i = 0; i < rows.length; i++) {
            String field = fields[i];
            ForumUpdateOption option = row(activity, rows[i]);
            option.performClick();
            // The edit dialog's EditText is the first child of the first child of the custom
            // panel.
            ViewGroup custom = dialog().findViewById(androidx.appcompat.R.id.custom);
            ((EditText) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).setText("new " + field);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The row's description changes only after the save finishes in the background.
            await(() -> ("new " + field).equals(option.getDescription()));
            // Each field here is the store key that the matching row saves to.
            assertEquals("new " + field, StandInServer.forum(1).getString(field));
        }
        // A rename also reaches the account's copy of the forum.
        assertEquals("new name", AccountForumManager.instance.getAccountForum(app, 1).getName());

        row(activity, R.id.update_group_primary_color).performClick();
        // List item 1 is the colour the assertions below expect, #1565C0.
        dialog().getListView().performItemClick(null, 1, 1);
        await(() -> "#1565C0".equals(row(activity, R.id.update_group_primary_color).getDescription()));
        assertEquals("#1565C0", StandInServer.forum(1).getString("color"));
    }

    @Test
    public void logoIsUploadedFromGalleryResultAndRemoved() throws Exception {
        // Granting both permissions up front keeps the logo menu from stopping at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ManageGroupActivity activity = start(1);
        // A cancelled camera uploads nothing, not even an older photo left at the camera path.
        Files.write(Paths.get(PhotoPathUtils.getCameraPhotoPath(app)), new byte[]{9});
        activity.onActivityResult(1012, Activity.RESULT_CANCELED, null);
        row(activity, R.id.update_group_logo).performClick();
        // Logo menu item 1 opens the image picker for a result; item 2, used below, removes the
        // logo.
        dialog().getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(app.getCacheDir(), "logo.png");
        // Three known bytes, so the uploaded content can be compared afterwards.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Image image = new Image();
        image.setPath(file.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("image", image));

        // The upload ends by setting icon_url on the store's forum entry.
        await(() -> !StandInServer.forum(1).optString("icon_url").isEmpty());
        String url = StandInServer.forum(1).getString("icon_url");
        // Fetches the file back from its URL to check the bytes arrived intact.
        try (InputStream uploaded = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, uploaded.readAllBytes());
        }
        // The screen's own forum copy is updated after the store, so the test waits for it before
        // checking the account and the row icon.
        await(() -> url.equals(activity.tapatalkForum.getIconUrl()));
        assertEquals(url, AccountForumManager.instance.getAccountForum(app, 1).getIconUrl());
        assertEquals(View.VISIBLE, row(activity, R.id.update_group_logo).iconView.getVisibility());

        row(activity, R.id.update_group_logo).performClick();
        dialog().getListView().performItemClick(null, 2, 2);
        await(() -> StandInServer.forum(1).optString("icon_url").isEmpty());
        // Removal clears icon_url and then shows the removed toast.
        await(() -> app.getString(R.string.removed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row(activity, R.id.update_group_logo).iconView.getVisibility());
    }

    @Test
    public void deletingFinishesTheScreenOrShowsTheConfirmMessage() throws Exception {
        ManageGroupActivity activity = start(1);
        delete(activity);
        // Forum 1 needs no confirmation, so deleting it finishes the screen.
        await(activity::isFinishing);
        assertNull(StandInServer.forum(1));
        // The deleted forum is gone from both the store and the account.
        assertNull(AccountForumManager.instance.getAccountForum(app, 1));

        ManageGroupActivity confirm = start(2);
        // Deleting forum 2 ends in a confirmation message instead of finishing at once.
        delete(confirm);
        String message = app.getString(R.string.delete_group_msg);
        // The logo removal's progress dialog may come up after the confirmation: wait for the latter.
        await(() -> confirmation(message) != null);
        assertFalse(confirm.isFinishing());
        confirmation(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the finish that the confirmation click posted to the main looper.
        ShadowLooper.idleMainLooper();
        assertTrue(confirm.isFinishing());
        // Forum 2 is still in the store after the confirmation is accepted.
        assertTrue(StandInServer.forum(2) != null);
    }

    @Test
    public void forumWithoutStatusClosesTheScreen() throws Exception {
        // Without a status for forum 1, the screen finishes while starting, and start() skips its
        // wait.
        ForumStatusLoader.Holder.INSTANCE.remove(1);
        assertTrue(start(1).isFinishing());
    }

    @Test
    public void refusalsOfTheDirectoryAreShownAndTheScreenStays() throws Exception {
        ManageGroupActivity activity = start(3);
        assertFalse(activity.canDelete);
        delete(activity);
        // The directory's refusal text is shown as a toast, and the screen stays open.
        await(() -> "You cannot delete this group".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // With the stored entry's id changed, opening forum 1 ends in the network error toast.
        StandInServer.forum(1).put("id", 41);
        start(1);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
