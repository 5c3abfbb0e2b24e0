/*
 * Opens AvatarPreviewActivity with forum 1's status put into ForumStatusLoader before each test
 * and removed after it, so no test inherits another's status. start builds the screen from the
 * given extras and waits until its progress view is gone. shownResId reads which drawable resource
 * the image view was created from, which tells a loaded avatar from the image_broken placeholder.
 * The tests cover an avatar URL, a forum and user id pair, and an unknown user id.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.syledor.tapatalkpro.forum.createforum.ManageGroupActivityTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.rugertalkcomforum.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.common.base.util.account.AccountForumManager;
import d.c.b.z.ForumStatusLoader;
import standin.ForumMethods;

/** The avatar full screen: loaded from the forum stand-in, saved, shared. */
@RunWith(RobolectricTestRunner.class)
public class AvatarPreviewActivityTest {
    private Application app;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        ForumMethods.seedAccountForums(app);
        // The status is in the loader before any screen opens, so the screen can find forum 1's
        // status there.
        ForumStatusLoader.Holder.INSTANCE.put(new ForumStatus(AccountForumManager.instance.getAccountForum(app, 1)));
    }

    @After
    public void forgetStatus() {
        // Removes the status that seed put in, so the next test starts with its own.
        ForumStatusLoader.Holder.INSTANCE.remove(1);
    }

    private AvatarPreviewActivity start(Intent intent) throws InterruptedException {
        AvatarPreviewActivity activity = Robolectric.buildActivity(AvatarPreviewActivity.class,
                intent.setClass(app, AvatarPreviewActivity.class)).setup().get();
        await(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        return activity;
    }

    private static int shownResId(AvatarPreviewActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void avatarFromUrlLoadsAndIsSavedAndShared() throws Exception {
        // A web address: loading, saving and sharing all reach it through the host setting.
        AvatarPreviewActivity activity = start(new Intent()
                .putExtra("avatar_url", "https://forum/1/mobiquo/avatar?user_id=2"));
        assertNotEquals(R.drawable.image_broken, shownResId(activity));

        // Item 1 saves. The toast is the success text, one separator character, and then the saved
        // file's path.
        shadowOf(activity).clickMenuItem(1);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast.startsWith(app.getString(R.string.save_success)));
        // Skipping the success text and its separator leaves the path, and that file must hold
        // some bytes.
        assertTrue(new File(toast.substring(app.getString(R.string.save_success).length() + 1)).length() > 0);

        // Item 0 shares by starting a chooser intent from the screen.
        shadowOf(activity).clickMenuItem(0);
        assertEquals(Intent.ACTION_CHOOSER, started(activity).getAction());
    }

    @Test
    public void avatarFromForumAndUserIdLoadsThroughTheForumsAvatarUrl() throws Exception {
        // Only a forum id and user id 3 are given, so the avatar address has to come from forum 1.
        AvatarPreviewActivity activity = start(new Intent().putExtra("tapatalk_forum_id", 1).putExtra("userId", 3));
        assertNotEquals(R.drawable.image_broken, shownResId(activity));
        // Saving takes the avatar shown, though no URL was given.
        shadowOf(activity).clickMenuItem(1);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.save_success)));
    }

    @Test
    public void unknownMemberShowsTheBrokenImage() throws Exception {
        // No avatar is found for user id 77, so the screen shows image_broken.
        AvatarPreviewActivity activity = start(new Intent().putExtra("tapatalk_forum_id", 1).putExtra("userId", 77));
        assertEquals(R.drawable.image_broken, shownResId(activity));
    }
}
