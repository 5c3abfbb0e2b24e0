package com.syledor.tapatalkpro.forum.search;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static com.syledor.tapatalkpro.directory.MembersTestSupport.await;
import static com.syledor.tapatalkpro.directory.MembersTestSupport.find;
import static com.syledor.tapatalkpro.directory.MembersTestSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.bean.Participant;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.model.UserBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.base.util.account.AccountForumManager;
import standin.ForumMethods;
import standin.StandInServer;

/** The member picker: search, exclusions, a group-PM selection, a conversation invite. */
@RunWith(RobolectricTestRunner.class)
public class GroupSelectMemberToMessageActivityTest {

    /**
     * A bare activity that serves only as the context for the static starters and as the source of
     * started(caller).
     */
    private Activity caller;
    private TapatalkForum garden;

    @Before
    public void seed() throws Exception {
        ForumMethods.seedAccountForums(RuntimeEnvironment.getApplication());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Account forum 1 of the seeded list, the forum whose members these tests search.
        garden = AccountForumManager.instance.getAccountForum(caller, 1);
    }

    /**
     * Builds the picker from the intent the last static starter put out on caller, and types only
     * after the member fragment has resumed; callers still await the rows they expect after this
     * returns.
     */
    private GroupSelectMemberToMessageActivity open(String typed) throws Exception {
        Intent intent = started(caller);
        GroupSelectMemberToMessageActivity picker =
                Robolectric.buildActivity(GroupSelectMemberToMessageActivity.class, intent).setup().get();
        await(() -> picker.memberFragment != null && picker.memberFragment.isResumed());
        picker.searchEdit.setText(typed);
        pass(500);
        return picker;
    }

    @Test
    public void typingSearchesLeavingOutExcludedAndTheSelectionGoesBack() throws Exception {
        // carol is passed as a name to leave out, so she must not show even though "a" matches
        // her.
        GroupSelectMemberToMessageActivity.startGroupPm(caller, garden, new ArrayList<>(List.of("carol")), 5);
        GroupSelectMemberToMessageActivity picker = open("a");
        // "a" finds alice and carol (dave is pending); carol is excluded
        await(() -> find(picker.getWindow().getDecorView(), "Alice") != null);
        assertNull(find(picker.getWindow().getDecorView(), "Carol"));
        find(picker.getWindow().getDecorView(), "Alice").performClick();
        // Menu item id 1 confirms the selection: after it the picker sets RESULT_OK and finishes,
        // as the asserts below check.
        shadowOf(picker).clickMenuItem(1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen members come back as an ArrayList of UserBean under "user_list"; with only
        // Alice tapped, index 0 is alice.
        @SuppressWarnings("unchecked")
        ArrayList<UserBean> picked = (ArrayList<UserBean>) shadowOf(picker).getResultIntent().getSerializableExtra("user_list");
        assertEquals("alice", picked.get(0).getUserName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aConversationInviteReachesTheForum() throws Exception {
        Conversation conversation = new Conversation();
        conversation.setConvId("c1");
        // alice and bob are already participants of conversation c1, so the picker has to hide bob
        // even though "o" matches him.
        for (String name : List.of("alice", "bob")) {
            Participant participant = new Participant();
            participant.setUserName(name);
            conversation.getParticipantList().add(participant);
        }
        GroupSelectMemberToMessageActivity.startConversationInvite(caller, garden, conversation);
        GroupSelectMemberToMessageActivity picker = open("o");
        // "o" finds bob and carol; bob already takes part
        await(() -> find(picker.getWindow().getDecorView(), "Carol") != null);
        assertNull(find(picker.getWindow().getDecorView(), "Bob"));
        find(picker.getWindow().getDecorView(), "Carol").performClick();
        shadowOf(picker).clickMenuItem(1);
        JSONArray participants = StandInServer.forum(1).getJSONArray("conversations").getJSONObject(0).getJSONArray("participants");
        await(() -> participants.toString().contains("carol"));
        await(picker::isFinishing);
        assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForumOutsideTheAccountSaysWhyAndCloses() throws Exception {
        TapatalkForum stranger = new TapatalkForum();
        stranger.setId(99);
        // Forum id 99 is not in the seeded account list, and no exclusion list is passed.
        GroupSelectMemberToMessageActivity.startGroupPm(caller, stranger, null, 5);
        // Built directly instead of through open, because this picker finishes before any member
        // fragment could be waited on or typed into.
        GroupSelectMemberToMessageActivity picker = Robolectric.buildActivity(GroupSelectMemberToMessageActivity.class,
                started(caller)).setup().get();
        await(picker::isFinishing);
        assertEquals("This forum is not among your forums.", ShadowToast.getTextOfLatestToast());
    }
}
