/*
 * Edits topic 100 of forum 1 through EditTitlePrefixActivity and checks both the screen and what
 * StandInServer stores. The test waits for the prefix adapter to hold the forum's two prefixes and
 * for the progress dialog to close. It tries to save an empty title, which must be refused with a
 * toast and leave the server's title unchanged. It then changes the title, picks the second prefix
 * and saves. The screen finishes with RESULT_OK and the prefix name, and the server holds the new
 * title with prefix_id p2.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.await;
import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.syledor.tapatalkpro.activity.forum.PostsTestSupport;
import com.tapatalk.postlib.model.Topic;
import com.tapatalk.rugertalkcomforum.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EditTitlePrefixActivityTest {

    @Test
    public void renamesTheTopicWithTheChosenPrefixAndRefusesAnEmptyTitle() throws Exception {
        Activity caller = PostsTestSupport.seed();
        Topic topic = new Topic();
        topic.setId("100");
        topic.setForumId("10");
        topic.setTitle("Tomatoes keep splitting");
        EditTitlePrefixActivity.start(caller, 1, topic);
        Intent started = started(caller);
        // peek reads the for-result record without taking it; 2007 is the request code the screen
        // is started with.
        assertEquals(2007, shadowOf(caller).peekNextStartedActivityForResult().requestCode);
        EditTitlePrefixActivity screen = Robolectric.buildActivity(EditTitlePrefixActivity.class, started).setup().get();
        // The topic's prefixes come from the forum, with its current one chosen; the subforum requires one.
        await(() -> screen.prefixAdapter != null && screen.prefixAdapter.prefixes.size() == 2
                && !screen.progressDialog.isShowing());
        assertEquals(Arrays.asList("Question", "Tip"), screen.prefixAdapter.prefixes);
        // Index 0 is Question, the first of the two prefixes.
        assertEquals(0, screen.prefixAdapter.selectedPosition);
        assertTrue(screen.prefixAdapter.singleSelect);
        assertEquals("Tomatoes keep splitting", screen.titleEdit.getText().toString());

        screen.titleEdit.setText("");
        // The save action is clicked by item id 0.
        shadowOf(screen).clickMenuItem(Menu.NONE);
        assertEquals(screen.getString(R.string.createtopicactivity_subject_not_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The topic's stored title is still the old one, so the refused save changed nothing on
        // the server.
        assertEquals("Tomatoes keep splitting", StandInServer.forum(1).getJSONArray("topics").getJSONObject(0).getString("topic_title"));

        screen.titleEdit.setText("Tomatoes split after rain");
        // Row 1 is Tip; with singleSelect set, checking it is expected to leave Tip as the chosen
        // prefix.
        screen.prefixList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.prefix_checkbox).performClick();
        shadowOf(screen).clickMenuItem(Menu.NONE);
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Tip", shadowOf(screen).getResultIntent().getStringExtra("prefix"));
        JSONObject stored = StandInServer.forum(1).getJSONArray("topics").getJSONObject(0);
        assertEquals("Tomatoes split after rain", stored.getString("topic_title"));
        // Tip is stored on the server as prefix_id p2.
        assertEquals("p2", stored.getString("prefix_id"));
    }
}
