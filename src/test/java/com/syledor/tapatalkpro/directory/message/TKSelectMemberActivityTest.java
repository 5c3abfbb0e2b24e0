/*
 * Exercises the member picker, which groups the account's members by forum. open() starts
 * StandInServer, optionally seeds the account forums, builds the screen with a tracking value, and
 * waits until the loading marker leaves the adapter's list. The tests then check the empty row,
 * one group per forum with a View all link, and a tap on a single member that loads its forum
 * before moving on. The View all path and the member path both land on
 * GroupSelectMemberToMessageActivity, and the test reads back its extras.
 */
package com.syledor.tapatalkpro.directory.message;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static com.syledor.tapatalkpro.directory.MembersTestSupport.await;
import static com.syledor.tapatalkpro.directory.MembersTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;
import com.tapatalk.base.model.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.common.base.model.ForumMemberGroup;
import d.c.b.z.ForumStatusLoader;
import standin.ForumMethods;
import standin.StandInServer;

/** Picking a member across the account's forums. */
@RunWith(RobolectricTestRunner.class)
public class TKSelectMemberActivityTest {

    private TKSelectMemberActivity open(boolean withForums) throws Exception {
        StandInServer.start();
        // Passing false leaves the account with no forums, which is the case the no-data test
        // needs.
        if (withForums) {
            ForumMethods.seedAccountForums(RuntimeEnvironment.getApplication());
        }
        // A tracking value of 7 goes in here so the tests can check that it is forwarded unchanged
        // to the next screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TKSelectMemberActivity.class).putExtra("trackevent_value", 7);
        TKSelectMemberActivity activity = Robolectric.buildActivity(TKSelectMemberActivity.class, intent).setup().get();
        // While loading, the list holds the "full_loading" string marker in place of groups. The
        // test waits for it to go so the assertions see the final rows.
        await(() -> !activity.adapter.dataList.contains("full_loading"));
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(Intent started) {
        List<String> names = new ArrayList<>();
        // The cast is unchecked because the extra comes back as a Serializable. The names are kept
        // in list order so the assertions check both content and order.
        for (UserBean user : (ArrayList<UserBean>) started.getSerializableExtra("user_list")) {
            names.add(user.getUserName());
        }
        return names;
    }

    @Test
    public void noAccountForumsShowsTheNoDataRow() throws Exception {
        TKSelectMemberActivity activity = open(false);
        // With no forums, the list holds only the "no_data" marker, and its row renders the
        // no-members text.
        assertEquals(List.of("no_data"), activity.adapter.dataList);
        await(() -> find(activity.recyclerView, "No members found") != null);
    }

    @Test
    public void oneGroupPerForumAndViewAllOpensThePickerWithItsUsers() throws Exception {
        TKSelectMemberActivity activity = open(true);
        // Three entries, one group per seeded forum. The first is Garden Club with three members.
        assertEquals(3, activity.adapter.dataList.size());
        ForumMemberGroup garden = (ForumMemberGroup) activity.adapter.dataList.get(0);
        assertEquals("Garden Club", garden.forum.getName());
        assertEquals(3, garden.getItems().size());
        await(() -> find(activity.recyclerView, "View all") != null);
        // find() runs again because the await lambda does not keep the view it found.
        find(activity.recyclerView, "View all").performClick();
        Intent started = started(activity);
        assertEquals(GroupSelectMemberToMessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("global_pm", started.getStringExtra("origin"));
        // Forum id 1 belongs to Garden Club, the first group, whose View all was clicked.
        assertEquals(1, started.getIntExtra("tapatalk_forum_id", 0));
        assertEquals(7, started.getIntExtra("trackevent_value", 0));
        assertEquals(List.of("alice", "bob", "carol"), names(started));
    }

    @Test
    public void tappingAMemberLoadsTheForumAndGoesOnToMessaging() throws Exception {
        TKSelectMemberActivity activity = open(true);
        await(() -> find(activity.recyclerView, "Bob") != null);
        find(activity.recyclerView, "Bob").performClick();
        // The progress dialog shows while the forum loads and is gone once it has.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Intent started = started(activity);
        assertFalse(progress.isShowing());
        assertEquals(GroupSelectMemberToMessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("tapatalk_forum_id", 0));
        assertEquals(List.of("bob"), names(started));
        // Tapping a member leaves forum 1's status in the loader's holder, logged in.
        assertTrue(ForumStatusLoader.Holder.INSTANCE.get(1).isLogin());
    }
}
