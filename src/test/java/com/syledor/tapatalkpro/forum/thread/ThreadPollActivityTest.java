package com.syledor.tapatalkpro.forum.thread;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.await;
import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;

import com.syledor.tapatalkpro.activity.forum.PostsTestSupport;
import com.tapatalk.postlib.model.Poll;
import com.tapatalk.postlib.model.Topic;
import com.tapatalk.rugertalkcomforum.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import d.b.a.b0.ClickThrottle;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ThreadPollActivityTest {

    @Test
    public void aVoteIsSentAndCountedOnceWithoutASelectionNothingIsSent() throws Exception {
        ThreadPollActivity screen = open("100", false);
        submit(screen, R.string.poll_option_select_empty);
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        submit(screen, R.string.poll_success);
        await(() -> screen.poll.getMyVotesList() != null);
        assertEquals("[\"1\"]|4", poll("100").getJSONObject("voters").getJSONArray("alice") + "|"
                + poll("100").getJSONArray("options").getJSONObject(0).getInt("vote_count"));
        // Once voted, a poll without revoting refuses another vote.
        submit(screen, R.string.poll_cannot_revote);
        assertEquals(4, poll("100").getJSONArray("options").getJSONObject(0).getInt("vote_count"));
    }

    @Test
    public void aVoteEqualToTheEarlierOneSendsNothingAChangedOneIsCounted() throws Exception {
        ThreadPollActivity screen = open("101", true);
        // The earlier vote (Tumbler) starts chosen: submitting it unchanged sends nothing.
        submit(screen, R.string.poll_success);
        assertEquals("1|0", counts());
        screen.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        submit(screen, R.string.poll_success);
        await(() -> screen.poll.getMyVotesList().size() == 2);
        assertEquals("1|1", counts());
    }

    private static ThreadPollActivity open(String topicId, boolean canRevote) throws Exception {
        Activity caller = PostsTestSupport.seed();
        Field last = ClickThrottle.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0);
        Poll poll = new Poll();
        poll.setCanRevoting(canRevote);
        Topic topic = new Topic();
        topic.setId(topicId);
        topic.setCreateTimestamp("1700000000");
        topic.setPoll(poll);
        ThreadPollActivity.startPollActivity(caller, 1, topic);
        ThreadPollActivity screen = Robolectric.buildActivity(ThreadPollActivity.class,
                started(caller)).setup().get();
        await(() -> screen.poll.getOptions() != null && screen.recyclerView.findViewHolderForAdapterPosition(2) != null);
        return screen;
    }

    private static void submit(ThreadPollActivity screen, int toast) throws Exception {
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shadowOf(screen).clickMenuItem(Menu.NONE);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private static JSONObject poll(String topicId) throws Exception {
        return StandInServer.forum(1).getJSONArray("topics").getJSONObject(Integer.parseInt(topicId) - 100).getJSONObject("poll");
    }

    private static String counts() throws Exception {
        JSONArray options = poll("101").getJSONArray("options");
        return options.getJSONObject(0).getInt("vote_count") + "|" + options.getJSONObject(1).getInt("vote_count");
    }
}
