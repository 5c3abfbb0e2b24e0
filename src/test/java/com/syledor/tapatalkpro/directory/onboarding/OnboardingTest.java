/*
 * Covers the onboarding entry screen and the search of the forum directory. Each test starts
 * StandInServer first. Searches go through type(), which sets the query, lets 500 ms of
 * main-thread time pass, and then polls for a row with the expected text. The failure tests set
 * HostOverride's system property to a loopback address, then call StandInServer.start() again. The
 * last test checks that a search submitted with Enter and left unanswered neither crashes the main
 * thread nor wipes the results of a search typed later.
 */
package com.syledor.tapatalkpro.directory.onboarding;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static com.syledor.tapatalkpro.directory.MembersTestSupport.await;
import static com.syledor.tapatalkpro.directory.MembersTestSupport.find;
import static com.syledor.tapatalkpro.directory.MembersTestSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.network.HostOverride;
import com.tapatalk.rugertalkcomforum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.common.base.util.account.AccountForumManager;
import app.pro.main.directory.onboarding.entry.ObEntryFragment;
import standin.StandInServer;

/** Onboarding: the entry screen (the launcher) and finding forums in the directory. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void server() {
        // Runs before every test, so each search has a server to reach.
        StandInServer.start();
    }

    /** Types the text and waits for the row showing the expected text. */
    private static TextView type(ObForumSearchActivity activity, String text, String expected) throws Exception {
        activity.searchInput.setText(text);
        // Without this idle time the delayed search would not fire before polling starts.
        pass(500);
        await(() -> find(activity.recyclerView, expected) != null);
        return find(activity.recyclerView, expected);
    }

    @Test
    public void theEntryOpensFullScreenWithItsFragmentAndThePickedForumsJoinTheAccount() throws Exception {
        ObEntryActivity entry = Robolectric.buildActivity(ObEntryActivity.class).setup().get();
        // The entry screen must host ObEntryFragment in its frame, hide the action bar, and set
        // the full-screen window flag.
        assertTrue(entry.getSupportFragmentManager().findFragmentById(R.id.fragmentframe) instanceof ObEntryFragment);
        assertFalse(entry.getSupportActionBar().isShowing());
        assertTrue((entry.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        find(entry.getWindow().getDecorView(), "Find your forums").performClick();
        // The picker is built from the intent the entry started. Its result goes back through
        // receiveResult, so the entry's result handling sees exactly what the picker set.
        Intent search = started(entry);
        ObForumSearchActivity picker = Robolectric.buildActivity(ObForumSearchActivity.class, search).setup().get();
        type(picker, "photo", "Photo Corner").performClick();
        // bottomView is the confirm button. Picking Photo Corner enables it, and clicking it sets
        // the picker's result.
        picker.bottomView.performClick();
        shadowOf(entry).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The forum picked in the directory becomes the account's forum 2.
        assertEquals("Photo Corner", AccountForumManager.instance.getAccountForum(entry, 2).getName());
    }

    @Test
    public void typingFindsForumsAndPickingOneEnablesTheButton() throws Exception {
        ObForumSearchActivity activity = Robolectric.buildActivity(ObForumSearchActivity.class).setup().get();
        // The button stays disabled until a forum is picked.
        assertFalse(activity.bottomView.isEnabled());
        type(activity, "garden", "Garden Club").performClick();
        assertTrue(activity.bottomView.isEnabled());
        // "garden" matches a single forum.
        assertEquals(1, activity.adapter.getDataList().size());
        type(activity, "zzz", "No forums found");
        // A query with no match replaces the list with the "no_data" marker.
        assertEquals("no_data", activity.adapter.getDataList().get(0));
    }

    @Test
    public void aServerFailureShowsTheNetworkErrorRow() throws Exception {
        ObForumSearchActivity activity = Robolectric.buildActivity(ObForumSearchActivity.class).setup().get();
        System.setProperty(HostOverride.PROPERTY, "http://127.0.0.1:1");
        try {
            type(activity, "garden", activity.getString(R.string.network_error));
        } finally {
            // This is in finally so StandInServer.start() is still called when the wait fails.
            StandInServer.start();
        }
        assertEquals("no_data_net_error", activity.adapter.getDataList().get(0));
    }

    @Test
    public void aSubmittedSearchThatFailsKeepsTheForumsFoundMeanwhile() throws Exception {
        ObForumSearchActivity activity = Robolectric.buildActivity(ObForumSearchActivity.class).setup().get();
        type(activity, "garden", "Garden Club");
        // A crash of the main thread, as the device would take it.
        Throwable[] crash = {null};
        // The main thread's uncaught handler is swapped to record any crash in the array. The old
        // handler comes back in finally so later tests keep normal handling.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // Opens a loopback socket on a free port with a backlog of one. It accepts the connection
        // but never writes a reply.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // With the 5 s accept timeout, a search that is never sent fails the test instead of
            // hanging it.
            silent.setSoTimeout(5000);
            System.setProperty(HostOverride.PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            // Enter submits the query at once and sends it to the silent socket.
            activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // The blocking accept proves the submitted request arrived before the server is
            // started again.
            Socket submitted = silent.accept();
            StandInServer.start();
            // The typed search runs while the submitted one is still pending.
            type(activity, "photo", "Photo Corner");
            // The submitted search ends without an answer.
            submitted.close();
            // Closing both sockets makes the pending submitted search end with a failure.
            silent.close();
            // The searching flag clears only when the failed submitted search has ended, so the
            // checks below see its effect.
            await(() -> !activity.searching);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
        // The failed search must leave the Photo Corner result from the typed search in place.
        assertEquals(1, activity.adapter.getDataList().size());
        assertEquals("Photo Corner", ((TapatalkForum) activity.adapter.getDataList().get(0)).getName());
    }
}
