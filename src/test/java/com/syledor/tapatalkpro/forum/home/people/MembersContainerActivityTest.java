/*
 * Opens a forum's members screen for a seeded account forum and checks which tabs appear and what
 * each one lists. open() seeds the forums, starts the screen through startMembersContainer from a
 * plain activity, builds it from the started intent, and waits for the fragments list. rows()
 * waits for a MembersFragment adapter to fill, then maps its rows to user names or to the text of
 * marker rows. Forum 1 gives three tabs, and forum 3 gives a single tab with the strip hidden.
 */
package com.syledor.tapatalkpro.forum.home.people;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static com.syledor.tapatalkpro.directory.MembersTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.tapatalk.base.model.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.base.fragment.BaseFragment;
import core.app.feature.forum.home.people.MembersFragment;
import standin.ForumMethods;

/** A forum's members screen: the tabs its flags allow, each listing the forum's members. */
@RunWith(RobolectricTestRunner.class)
public class MembersContainerActivityTest {

    private MembersContainerActivity open(int forumId) throws Exception {
        ForumMethods.seedAccountForums(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MembersContainerActivity.startMembersContainer(caller, forumId);
        MembersContainerActivity activity = Robolectric.buildActivity(MembersContainerActivity.class,
                started(caller)).setup().get();
        // The fragments list stays null until the tabs are built, which happens after setup()
        // returns.
        await(() -> activity.fragments != null);
        return activity;
    }

    private static List<String> rows(BaseFragment fragment) throws Exception {
        MembersFragment members = (MembersFragment) fragment;
        await(() -> !members.adapter.rows.isEmpty());
        List<String> names = new ArrayList<>();
        for (Object row : members.adapter.rows) {
            // Rows that are not users are kept as text, so a marker row shows up in a failed
            // assertion.
            names.add(row instanceof UserBean ? ((UserBean) row).getUserName() : String.valueOf(row));
        }
        return names;
    }

    @Test
    public void aModeratorSeesAllRecentlyJoinedAndPendingTabs() throws Exception {
        MembersContainerActivity activity = open(1);
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("Pending", activity.viewPager.getAdapter().getPageTitle(2));
        assertEquals(List.of("alice", "bob", "carol"), rows(activity.fragments.get(0)));
        // The second tab lists the same members newest first.
        assertEquals(List.of("carol", "bob", "alice"), rows(activity.fragments.get(1)));
        // Only dave is pending.
        assertEquals(List.of("dave"), rows(activity.fragments.get(2)));
        // clickMenuItem delivers the options item by id without an inflated menu view.
        shadowOf(activity).clickMenuItem(7008);
        assertEquals(ForumSearchActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void aGuestSeesOnlyAllWithoutATabStrip() throws Exception {
        MembersContainerActivity activity = open(3);
        assertEquals(1, activity.fragments.size());
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        assertEquals(List.of("frank"), rows(activity.fragments.get(0)));
    }
}
