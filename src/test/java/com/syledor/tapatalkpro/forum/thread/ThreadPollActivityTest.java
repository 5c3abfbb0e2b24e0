package com.syledor.tapatalkpro.forum.thread;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.await;
import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.syledor.tapatalkpro.activity.forum.PostsTestSupport;
import com.tapatalk.postlib.model.Poll;
import com.tapatalk.postlib.model.Topic;
import com.tapatalk.postlib.model.VoteOption;
import com.tapatalk.rugertalkcomforum.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import d.b.a.b0.ClickThrottle;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ThreadPollActivityTest {

    @Test
    public void aVoteIsSentAndCountedOnceWithoutASelectionNothingIsSent() throws Exception {
        ThreadPollActivity screen = open(PostsTestSupport.seed(), "100", false);
        // With no row tapped, Submit only toasts poll_option_select_empty; the later count of 4
        // shows nothing was sent here.
        submit(screen, R.string.poll_option_select_empty);
        tap(screen, 1);
        submit(screen, R.string.poll_success);
        await(() -> screen.poll.getMyVotesList() != null);
        // The first option starts at 3 votes, as the refused-login test shows, so one vote by
        // alice gives voters ["1"] and a count of 3 + 1 = 4.
        assertEquals("[\"1\"]|4", poll("100").getJSONObject("voters").getJSONArray("alice") + "|"
                + poll("100").getJSONArray("options").getJSONObject(0).getInt("vote_count"));
        // Once voted, a poll without revoting offers neither Submit nor Revote.
        await(() -> submitItem(screen) == null);
        // Three rows and no Submit item: adapter position 3, where the revote test finds its
        // button, does not exist here.
        assertEquals(3, screen.pollAdapter.getItemCount());
    }

    @Test
    public void aTopicReloadedWithoutItsPollKeepsThePollToVoteOn() throws Exception {
        ThreadPollActivity screen = open(PostsTestSupport.seed(), "100", false);
        // The topic given here has no poll, yet the vote that follows still succeeds, so the
        // screen keeps the poll it already loaded.
        ThreadPollActivity.updatePoll(screen, new Topic());
        tap(screen, 1);
        submit(screen, R.string.poll_success);
    }

    @Test
    public void revoteOpensTheOptionsTheSameChoiceSendsNothingAnotherReplacesTheEarlierVote() throws Exception {
        ThreadPollActivity screen = open(PostsTestSupport.seed(), "101", true);
        // After an earlier vote, Revote shows instead of Submit and the options are closed.
        View revote = screen.recyclerView.findViewHolderForAdapterPosition(3).itemView;
        // With canRevote set and an earlier vote on the server, adapter position 3 holds the
        // Revote button and the toolbar has no Submit.
        assertEquals(screen.getString(R.string.poll_revote), ((Button) revote).getText().toString());
        assertNull(submitItem(screen));
        tap(screen, 2);
        // Tapping row 2 while the options are closed changes nothing: the selection stays at
        // position 1, the earlier vote.
        assertEquals("[1]", screen.pollAdapter.selectedPositions.toString());

        revote.performClick();
        // The earlier vote (Tumbler) starts chosen: submitting it unchanged sends nothing.
        submit(screen, R.string.poll_success);
        // Topic 101's option counts stay 1 and 0 even though the toast reports success.
        assertEquals("1|0", counts());
        tap(screen, 1);
        tap(screen, 2);
        submit(screen, R.string.poll_success);
        await(() -> "[2]".equals(String.valueOf(screen.poll.getMyVotesList())));
        // Deselecting row 1 and selecting row 2 moved the single vote: my votes become [2] and the
        // counts go from 1|0 to 0|1.
        assertEquals("0|1", counts());
    }

    @Test
    public void aForumRefusingTheLoginGivesTheVoteItsErrorMessage() throws Exception {
        Activity caller = PostsTestSupport.seed();
        PostsTestSupport.refuseLogin();
        VoteOption roma = new VoteOption();
        roma.setId("1");
        roma.setText("Roma");
        // Roma is handed in as the poll's only known option, with id 1, the id the first test's
        // vote is recorded under.
        ThreadPollActivity screen = open(caller, "100", false, roma);
        tap(screen, 1);
        submit(screen, R.string.network_error);
        // The refused vote leaves the first option at its seeded 3 votes.
        assertEquals(3, poll("100").getJSONArray("options").getJSONObject(0).getInt("vote_count"));
    }

    /** The poll screen of a topic, opened by its starter with the poll as the topic gives it (these options, if any). */
    private static ThreadPollActivity open(Activity caller, String topicId, boolean canRevote, VoteOption... options)
            throws Exception {
        // lastClick is a static field, so it keeps its value between tests in one JVM; setting it
        // to 0 stops an earlier click time from carrying into this screen.
        Field last = ClickThrottle.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0);
        Poll poll = new Poll();
        poll.setCanRevoting(canRevote);
        // With no options given, the Poll holds null, and open then waits until the screen has
        // filled in its options.
        poll.setOptions(options.length > 0 ? Arrays.asList(options) : null);
        Topic topic = new Topic();
        topic.setId(topicId);
        topic.setCreateTimestamp("1700000000");
        topic.setPoll(poll);
        ThreadPollActivity.startPollActivity(caller, 1, topic);
        ThreadPollActivity screen = Robolectric.buildActivity(ThreadPollActivity.class,
                started(caller)).setup().get();
        // Ready means options are present, adapter row 1 has a view holder, and the adapter is not
        // loading; a tap before that would find no row.
        await(() -> screen.poll.getOptions() != null && screen.recyclerView.findViewHolderForAdapterPosition(1) != null
                && !screen.pollAdapter.loading);
        return screen;
    }

    /** Taps the row once the list has laid out its latest change. */
    private static void tap(ThreadPollActivity screen, int position) {
        // Advancing the main looper 100 ms lets the RecyclerView apply pending updates, so the
        // holder at the position reflects the latest change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps Submit as the activity's own menu shows it. */
    private static void submit(ThreadPollActivity screen, int toast) throws Exception {
        // Reset first, so the await below ends only on the toast this tap causes and not on one
        // from an earlier step.
        ShadowToast.reset();
        // Main-looper work posted up to 4 seconds ahead runs before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The Submit item carries an action view, and it is that view that gets clicked, not the
        // menu item itself.
        submitItem(screen).getActionView().performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** The Submit item of the toolbar's menu, or null when the menu has none. */
    private static MenuItem submitItem(ThreadPollActivity screen) {
        ShadowLooper.idleMainLooper();
        Menu menu = screen.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The item is matched by its title, so this works whatever id the activity gives it;
            // when nothing matches, the method returns null.
            if (screen.getString(R.string.submit).contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static JSONObject poll(String topicId) throws Exception {
        // Topics are stored in id order from 100, so topic "100" is index 0 and "101" is index 1.
        return StandInServer.forum(1).getJSONArray("topics").getJSONObject(Integer.parseInt(topicId) - 100).getJSONObject("poll");
    }

    private static String counts() throws Exception {
        JSONArray options = poll("101").getJSONArray("options");
        // Formatted as the first and second option counts of topic 101 joined by a bar, e.g.
        // "1|0".
        return options.getJSONObject(0).getInt("vote_count") + "|" + options.getJSONObject(1).getInt("vote_count");
    }
}
