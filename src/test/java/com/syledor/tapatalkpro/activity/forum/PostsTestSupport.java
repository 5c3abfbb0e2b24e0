package com.syledor.tapatalkpro.activity.forum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen;
import com.tapatalk.base.model.TapatalkForum;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.base.util.account.AccountForumManager;
import d.c.b.z.ForumStatusLoader;
import standin.ForumMethods;
import standin.StandInServer;

/** Seeding, waiting and reading screens for the topic, attachment, subforum and poll tests. */
public final class PostsTestSupport {

    private static String topics;

    private PostsTestSupport() {
    }

    /** The account's forums on the device, no status loaded yet, forum 1's topics as seeded; returns a caller screen. */
    public static Activity seed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ForumMethods.seedAccountForums(app);
        ForumStatusLoader.Holder.INSTANCE.remove(1);
        if (topics == null) {
            topics = StandInServer.forum(1).getJSONArray("topics").toString();
        }
        StandInServer.forum(1).put("topics", new JSONArray(topics));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Forum 1's record on the device with a wrong password, so the forum refuses the login. */
    public static void refuseLogin() throws Exception {
        TapatalkForum forum = ForumMethods.accountForum(StandInServer.forum(1));
        forum.setPassword("wrong-pass");
        AccountForumManager.instance.saveAccountForum(RuntimeEnvironment.getApplication(), forum);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits for the next screen started and returns its intent, passing over the privacy manager
     * (ParentHomeScreen) that the app's own consent SDK start opens whenever that start gets there.
     */
    public static Intent started(Activity caller) throws InterruptedException {
        ShadowActivity shadow = shadowOf(caller);
        await(() -> {
            while (privacyManager(shadow.peekNextStartedActivity())) {
                shadow.getNextStartedActivity();
            }
            while (shadow.peekNextStartedActivityForResult() != null
                    && privacyManager(shadow.peekNextStartedActivityForResult().intent)) {
                shadow.getNextStartedActivityForResult();
            }
            return shadow.peekNextStartedActivity() != null;
        });
        return shadow.getNextStartedActivity();
    }

    private static boolean privacyManager(Intent intent) {
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(ParentHomeScreen.class.getName());
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
