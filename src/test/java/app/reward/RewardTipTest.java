/*
 * Checks the tipping flow under Robolectric, with StandInServer started for every test. It covers
 * KinTipClickListener on a KinTipView and TipPopupClickListener on a dialog's OK button. Sign-in
 * state comes from two shared preference keys written by the helpers, au_id and has_profile.
 * Outcomes are read from toasts, the tracker's event list, the server's stored reward data and the
 * dialogs or activities shown. Work that finishes off the main thread is awaited by polling the
 * latest toast.
 */
package app.reward;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.syledor.tapatalkpro.dialog.KinTipView;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.view.TKChangeRewardAmountView;
import com.tapatalk.base.analytics.TapatalkTracker;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.model.UserBean;
import com.tapatalk.rugertalkcomforum.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.prefs.TipPrefsProvider;
import app.ui.award.GiveAwardDialog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RewardTipTest {

    private AppCompatActivity activity;
    private UserBean alice;

    @Before
    public void setUp() {
        // The server's store supplies the account balance and receives the tips that the
        // assertions read.
        StandInServer.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        alice = new UserBean();
        alice.setUserId("7");
        alice.setUserName("alice");
    }

    private static void signIn(int auId) {
        // commit() writes at once, so the value is in place before the listener under test reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("tapatalk_id", 0).edit().putInt("au_id", auId).commit();
    }

    private static void hasProfile(boolean profile) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tapatalk_id", 0).edit().putBoolean("has_profile", profile).commit();
    }

    private static String awaitToast(String before) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper so toasts posted
        // by background work appear. On timeout it returns the latest toast, even if it is
        // unchanged.
        for (int i = 0; i < 100 && before.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONObject account() throws Exception {
        return StandInServer.store.getJSONObject("reward").getJSONArray("accounts").getJSONObject(0);
    }

    @Test
    public void kinTipTracksToastsAndSendsTheTip() throws Exception {
        signIn(1001);
        // Read before tipping so the final toast can be checked against it: a balance of 100 would
        // end as 75 after the 25 set below.
        int balance = account().getInt("balance");
        KinTipView tipView = new KinTipView(activity);
        tipView.setTipSource(new TipSource(1, alice, "55"));
        ((TKChangeRewardAmountView) tipView.findViewById(R.id.changeRewardAmountView)).setAmount(25);
        boolean[] clicked = {false};

        // The lambda only flags that the listener also ran the extra action it was given.
        new KinTipClickListener(tipView, () -> clicked[0] = true).onClick(tipView.getTipButton());

        assertTrue(clicked[0]);
        // This toast comes at once, before the server replies; the later balance toast replaces
        // it.
        assertEquals("You tipped alice", ShadowToast.getTextOfLatestToast());
        List<TapatalkTracker.Event> events = TapatalkTracker.getInstance().events;
        // The amount 25 is in the second-to-last tracked event under "Num", so at least one event
        // follows it.
        assertEquals(25, events.get(events.size() - 2).params.get("Num"));
        assertEquals("Tip sent. Your balance: " + (balance - 25) + " Kin", awaitToast("You tipped alice"));
        // The server recorded the tip for user id "7", the id given to alice in setUp.
        assertEquals("7", StandInServer.store.getJSONObject("reward").getJSONArray("tips")
                .getJSONObject(0).get("to_user_id"));
    }

    @Test
    public void tipWithoutSourceOrAccount() throws Exception {
        KinTipView tipView = new KinTipView(activity);
        boolean[] clicked = {false};
        int tracked = TapatalkTracker.getInstance().events.size();
        new KinTipClickListener(tipView, () -> clicked[0] = true).onClick(tipView.getTipButton());
        // Without a tip source the extra action still runs, but no tracker event is added.
        assertTrue(clicked[0]);
        assertEquals(tracked, TapatalkTracker.getInstance().events.size());

        // An au_id of 0 counts as signed out for the tip that follows.
        signIn(0);
        tipView.setTipSource(new TipSource(1, alice, "55"));
        new KinTipClickListener(tipView, () -> { }).onClick(tipView.getTipButton());
        // awaitToast only keeps waiting while the latest toast still reads "You tipped alice"; any
        // other latest toast is returned at once.
        assertEquals("Sign in to your account first.", awaitToast("You tipped alice"));
    }

    @Test
    public void tipPopupOpensTheAwardDialogAndStoresTheTime() throws Exception {
        TapatalkForum forum = new TapatalkForum();
        forum.setId(1);
        TipSource source = new TipSource(1, alice, "55");
        // The post title "Hello" given here appears in the award dialog's title.
        TipParams params = new TipParams(activity, new ForumStatus(forum), alice, "3", "Hello", "55", "url", source);
        Dialog popup = new AlertDialog.Builder(activity).setMessage("Tip?").show();
        hasProfile(true);

        // OK with a profile closes the popup and opens a GiveAwardDialog holding the same
        // TipSource.
        new TipPopupClickListener(params).onClick(popup, DialogInterface.BUTTON_POSITIVE);

        assertFalse(popup.isShowing());
        GiveAwardDialog award = (GiveAwardDialog) ShadowDialog.getLatestDialog();
        assertTrue(award.isShowing());
        assertEquals(source, award.getKinTipView().getTipSource());
        TextView title = award.findViewById(androidx.appcompat.R.id.title);
        assertTrue(title.isShown());
        assertEquals("Award alice for \"Hello\"", title.getText().toString());
        // A stored time above the default 0 shows that the display time was saved to the tip
        // preferences.
        assertTrue(TipPrefsProvider.getInstance(activity).getPreferences()
                .getLong("last_display_give_award_dialog_time_mills", 0) > 0);

        // Without a profile only the prompt comes up; its OK leads to sign-in.
        hasProfile(false);
        award.dismiss();
        // The award dialog was dismissed first, so the single showing dialog counted below is the
        // sign-in prompt.
        new TipPopupClickListener(params).onClick(popup, DialogInterface.BUTTON_POSITIVE);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work so the started activity can be read.
        ShadowLooper.idleMainLooper();
        assertEquals(ObJoinActivity.class.getName(),
                started(activity).getComponent().getClassName());
    }
}
