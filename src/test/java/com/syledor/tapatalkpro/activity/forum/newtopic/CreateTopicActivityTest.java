/*
 * Drives CreateTopicActivity against forum 1 of StandInServer. open starts the screen for a
 * subforum from a seeded caller, builds it from the started intent and waits until a dialog
 * appears. enterPassword types into that dialog's custom view and presses its positive button.
 * Each password attempt uses a fresh screen, and the later screens rely on what the earlier unlock
 * left in ProtectedForumCache.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.await;
import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.syledor.tapatalkpro.activity.forum.PostsTestSupport;
import com.syledor.tapatalkpro.cache.ProtectedForumCache;
import com.tapatalk.base.cache.dao.entity.Subforum;
import com.tapatalk.rugertalkcomforum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shared.common.lib.cache.session.CacheStorage;

/** The subforum login path: a protected subforum asks for its password before it opens; a refused forum login closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateTopicActivityTest {

    @Test
    public void rightPasswordUnlocksAndOpensTheSubforumAWrongOneIsRefused() throws Exception {
        Activity caller = PostsTestSupport.seed();
        // Subforum 11 is marked protected, so opening it asks for a password first.
        Subforum shed = new Subforum();
        shed.setSubforumId("11");
        shed.setName("Members' Shed");
        shed.setProtected(true);

        CreateTopicActivity screen = open(caller, shed);
        enterPassword("wrong-key");
        // A wrong key is answered with the forum-login failure toast and leaves subforum unset.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.login_forum_fail), ShadowToast.getTextOfLatestToast());
        assertNull(screen.subforum);

        CreateTopicActivity second = open(caller, shed);
        enterPassword("shed-key");
        await(() -> second.subforum != null);
        assertEquals("Members' Shed", second.getSupportActionBar().getTitle());
        // The unlock is cached under a key made from the forum URL and the username. protects
        // marks subforum 11, and saveForTime is 1800000 ms, or thirty minutes.
        ProtectedForumCache cache = ProtectedForumCache.getForumSessionProtected(CacheStorage.getProtectedForumKey(
                second, second.forumStatus.getUrl(), "alice"));
        assertTrue(cache.protects.get("11"));
        assertEquals(1800000L, cache.saveForTime);

        // Unlocked for this session: the next visit opens it without asking.
        ShadowDialog.reset();
        // Rebuilt from the second screen's intent after ShadowDialog is cleared, so any new
        // password dialog would be seen.
        CreateTopicActivity third = Robolectric.buildActivity(CreateTopicActivity.class,
                second.getIntent()).setup().get();
        await(() -> third.subforum != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aForumRefusingTheLoginClosesTheScreenWithItsMessage() throws Exception {
        Activity caller = PostsTestSupport.seed();
        PostsTestSupport.refuseLogin();
        // A new Subforum with nothing set, so the failure has to come from the forum login.
        CreateTopicActivity.start(caller, 1, new Subforum());
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class,
                started(caller)).setup().get();
        await(screen::isFinishing);
        // The toast carries the forum's own message text rather than a string resource.
        assertEquals("Incorrect user name or password", ShadowToast.getTextOfLatestToast());
    }

    private static CreateTopicActivity open(Activity caller, Subforum subforum) throws Exception {
        // Clears dialogs of earlier screens so the wait below sees only this screen's dialog.
        ShadowDialog.reset();
        CreateTopicActivity.start(caller, 1, subforum);
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class,
                started(caller)).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        return screen;
    }

    private static void enterPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password field is the first child of the AlertDialog's custom panel, found by
        // appcompat's id.
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
