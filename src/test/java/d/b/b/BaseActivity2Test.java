package d.b.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.rugertalkcomforum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.common.base.util.account.AccountForumManager;
import d.c.b.z.ForumStatusLoader;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import standin.ForumMethods;
import standin.StandInServer;

/** A forum screen started with a forum id: its forum, its status from the forum, and the ways that fails. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivity2Test {

    /** A forum screen as the program's screens are: resolves its forum, then loads its status. */
    public static class ForumScreen extends BaseActivity2 {
        /**
         * Set on the main thread by the subscriber; await stops as soon as this or error is
         * non-null.
         */
        ForumStatus loaded;
        Throwable error;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A status already set by super.onCreate means the cache held one, and then no load is
            // started.
            if (forumStatus == null) {
                // observeOn delivers both outcomes on the main thread, which is why await has to
                // idle the main looper, and bindToLifecycle ties the chain to the screen's
                // lifecycle.
                mapToTapatalkForum(tapatalkForumId)
                        .flatMap(this::loadForumStatus)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(status -> loaded = status, e -> error = e);
            }
        }
    }

    private Application app;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ForumMethods.seedAccountForums(app);
        for (int id = 1; id <= 3; id++) {
            // Clears the cached statuses of the seeded forums, so a status loaded in one test is
            // not found by the next.
            ForumStatusLoader.Holder.INSTANCE.remove(id);
        }
    }

    private static ForumScreen start(int forumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumScreen.class);
        // The boxed Integer makes Java choose the Serializable overload of putExtra instead of the
        // int one.
        intent.putExtra("tapatalk_forum_id", Integer.valueOf(forumId));
        return Robolectric.buildActivity(ForumScreen.class, intent).setup().get();
    }

    private static void await(ForumScreen screen) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; on timeout it returns quietly and the
        // assertions after it fail instead.
        for (int i = 0; i < 100 && screen.loaded == null && screen.error == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void screenResolvesItsForumAndLoadsItsStatusFromTheForum() throws Exception {
        ForumScreen screen = start(1);
        // Asserted before await: the forum is already resolved by the time setup returns, while
        // the status is not yet loaded.
        assertEquals("Garden Club", screen.tapatalkForum.getName());
        await(screen);

        assertNull(screen.error);
        assertSame(screen.loaded, screen.forumStatus);
        // The same status object is held by the screen and by the loader's cache under id 1.
        assertSame(screen.loaded, ForumStatusLoader.Holder.INSTANCE.get(1));
        assertTrue(screen.forumStatus.isLogin());
        assertEquals("alice", screen.forumStatus.getUserName());
        assertTrue(screen.forumStatus.isCanApprove());
        assertTrue(screen.forumStatus.isSupportGetMemberList());
        assertEquals(5, screen.forumStatus.getMaxPollOptions());
        assertEquals("alice", StandInServer.forum(1).getString("session_user"));

        // The next screen of that forum finds the status as soon as super.onCreate has run.
        ForumScreen next = start(1);
        assertSame(screen.loaded, next.forumStatus);
        assertEquals("Garden Club", next.tapatalkForum.getName());
    }

    @Test
    public void guestForumLoadsWithoutLogin() throws Exception {
        // Forum 3 of the seeded account has no login, so its status loads with login and approve
        // both false.
        ForumScreen screen = start(3);
        await(screen);

        assertNull(screen.error);
        assertFalse(screen.forumStatus.isLogin());
        assertFalse(screen.forumStatus.isCanApprove());
    }

    @Test
    public void unknownForumOrRefusedLoginEndsInTkRxException() throws Exception {
        ForumScreen notInAccount = start(99);
        await(notInAccount);
        assertTrue(notInAccount.error instanceof TkRxException);
        // Id 99 is missing from the account list, and the error carries forum_not_in_account
        // through getMsg.
        assertEquals(app.getString(R.string.forum_not_in_account), ((TkRxException) notInAccount.error).getMsg());

        TapatalkForum gone = ForumMethods.accountForum(StandInServer.forum(2));
        gone.setId(42);
        gone.setUrl(StandInServer.forumUrl(42));
        AccountForumManager.instance.saveAccountForum(app, gone);
        ForumScreen unknown = start(42);
        await(unknown);
        assertTrue(unknown.error instanceof TkRxException);
        assertEquals(app.getString(R.string.network_error), unknown.error.getMessage());

        TapatalkForum forum = AccountForumManager.instance.getAccountForum(app, 2);
        // A wrong saved password makes the forum refuse the login. Its message is passed through,
        // and no status is set on the screen or cached.
        forum.setPassword("wrong");
        AccountForumManager.instance.saveAccountForum(app, forum);
        ForumScreen refused = start(2);
        await(refused);
        assertTrue(refused.error instanceof TkRxException);
        assertEquals("Incorrect user name or password", refused.error.getMessage());
        assertNull(refused.forumStatus);
        assertNull(ForumStatusLoader.Holder.INSTANCE.get(2));
    }
}
