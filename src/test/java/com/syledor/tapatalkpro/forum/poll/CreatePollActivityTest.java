/*
 * Tests the poll editor's save checks and the draft it keeps in the "poll_draft" preferences.
 * open() clears recorded dialogs, starts the editor for result through startPollForResult, builds
 * it from the started intent, and waits for its input to exist. save() clicks menu item 0 and
 * expects a given toast with the screen still open. The first test fills the fields step by step
 * until saving passes, then reads the stored draft. The second checks the back dialog, the draft's
 * return in the same forum, a single-option draft, and the prompt another forum gets.
 */
package com.syledor.tapatalkpro.forum.poll;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.await;
import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.syledor.tapatalkpro.activity.forum.PostsTestSupport;
import com.tapatalk.rugertalkcomforum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatePollActivityTest {

    @Test
    public void savingNeedsQuestionFilledOptionsAndLengthThenStoresTheSubmittedDraft() throws Exception {
        CreatePollActivity screen = open(PostsTestSupport.seed(), 1);
        // Each refused save names the first rule not yet met: first the subject, then a filled
        // option, then the poll length.
        save(screen, R.string.poll_subject_empty);
        screen.subjectInput.setText("Best tomato?");
        option(screen, 0).setText("Roma");
        save(screen, R.string.poll_option_text_empty);
        option(screen, 1).setText("Cherry");
        save(screen, R.string.poll_option_length);

        screen.runPollForButton.performClick();
        // Lets the length dialog that the button posted come up before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog length = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 3 gives the three-day length the assertion below expects.
        length.getListView().performItemClick(null, 3, 3);
        length.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.time_style_day, 3), screen.pollTimeView.getText().toString());
        // The same save item now passes every check, finishes the screen with RESULT_OK and stores
        // the draft as submitted.
        shadowOf(screen).clickMenuItem(0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SharedPreferences draft = screen.getSharedPreferences("poll_draft", 0);
        assertTrue(draft.getBoolean("submit", false));
        assertEquals(1, draft.getInt("forumId", 0));
        // Joining the draft values into one string lets a single assertion cover subject, option
        // count, both options and length. The -1 default would expose a missing length.
        assertEquals("Best tomato?|2|Roma|Cherry|3", draft.getString("subject", "") + "|" + draft.getInt("item_size", 0)
                + "|" + draft.getString("item_0", "") + "|" + draft.getString("item_1", "") + "|" + draft.getInt("time_length", -1));
    }

    @Test
    public void backOffersDiscardOrSaveDraftAndTheDraftComesBack() throws Exception {
        Activity caller = PostsTestSupport.seed();
        CreatePollActivity screen = open(caller, 1);
        screen.subjectInput.setText("Compost?");
        option(screen, 0).setText("Heap");
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is labelled discard. The neutral one, clicked next, saves the draft
        // with submit false and a cancelled result.
        assertEquals(screen.getString(R.string.new_post_discard), exit.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // The default is true, so only a stored false passes.
        assertFalse(screen.getSharedPreferences("poll_draft", 0).getBoolean("submit", true));

        // The same forum gets its draft back at once; its second option is empty, so saving refuses.
        CreatePollActivity again = open(caller, 1);
        assertEquals("Compost?", again.subjectInput.getText().toString());
        assertEquals("Heap", option(again, 0).getText().toString());
        save(again, R.string.poll_option_text_empty);

        // A draft with a single option is refused for too few options.
        again.getSharedPreferences("poll_draft", 0).edit().putInt("item_size", 1).putInt("time_length", 0).commit();
        CreatePollActivity single = open(caller, 1);
        assertEquals(1, single.options.size());
        save(single, R.string.poll_option_min);

        // Another forum is asked whether to use the draft.
        CreatePollActivity other = open(caller, 2);
        // For forum 2 the editor asks first. The positive answer loads the draft's subject.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Compost?", other.subjectInput.getText().toString());
    }

    private static CreatePollActivity open(Activity caller, int forumId) throws Exception {
        // Clears recorded dialogs so getLatestDialog only sees those from the screen opened next.
        ShadowDialog.reset();
        CreatePollActivity.startPollForResult(caller, forumId, 9);
        CreatePollActivity screen = Robolectric.buildActivity(CreatePollActivity.class,
                started(caller)).setup().get();
        // subjectInput is assigned after setup() returns, so the test waits for it.
        await(() -> screen.subjectInput != null);
        return screen;
    }

    private static EditText option(CreatePollActivity screen, int index) {
        return screen.optionsContainer.getChildAt(index).findViewById(R.id.poll_option_text);
    }

    private static void save(CreatePollActivity screen, int toast) {
        shadowOf(screen).clickMenuItem(0);
        assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
        // A refused save must leave the editor open.
        assertFalse(screen.isFinishing());
    }
}
