/*
 * Opens SeeMorePopularActivity from a seeded caller and checks what it lists. shown takes the
 * intent that start or startTrending left on the caller and builds the screen. It waits until the
 * SeeMorePopularFragment in content_frame has topics and more than one text is shown, then returns
 * the action bar title followed by those texts. The second test recreates the screen and expects
 * exactly one fragment afterwards.
 */
package com.syledor.tapatalkpro.activity.forum.more;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.await;
import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.syledor.tapatalkpro.activity.forum.PostsTestSupport;
import com.tapatalk.rugertalkcomforum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import app.common.base.util.account.AccountForumManager;
import shared.client.app.activity.forum.more.SeeMorePopularFragment;

@RunWith(RobolectricTestRunner.class)
public class SeeMorePopularActivityTest {

    @Test
    public void listsPopularTopicsArticlesAndTrendingUnderTheirTitles() throws Exception {
        Activity caller = PostsTestSupport.seed();
        // With 0 and null, the screen is titled Trending and lists forum 1's topic titles, each
        // followed by a name.
        SeeMorePopularActivity.start(caller, AccountForumManager.instance.getAccountForum(caller, 1), 0, null);
        assertEquals(Arrays.asList("Trending", "Compost basics", "Bob", "Tomatoes keep splitting", "Alice",
                "Herb spirals", "Carol"), shown(caller));
        // With 1 and "guides", it is titled Articles and shows a single entry.
        SeeMorePopularActivity.start(caller, AccountForumManager.instance.getAccountForum(caller, 1), 1, "guides");
        assertEquals(Arrays.asList("Articles", "Planting calendar", "Alice"), shown(caller));
        SeeMorePopularActivity.startTrending(caller);
        // startTrending needs no forum. Only the first five texts are compared, each title
        // followed by a forum name.
        assertEquals(Arrays.asList("Trending", "Lenses for the night sky", "Photo Corner", "Compost basics",
                "Garden Club"), shown(caller).subList(0, 5));
    }

    @Test
    public void aRecreatedScreenHoldsOneList() throws Exception {
        Activity caller = PostsTestSupport.seed();
        SeeMorePopularActivity.start(caller, AccountForumManager.instance.getAccountForum(caller, 1), 0, null);
        // recreate destroys the activity and rebuilds it from its saved state; the rebuilt screen
        // must not add a second fragment beside the restored one.
        SeeMorePopularActivity screen = Robolectric.buildActivity(SeeMorePopularActivity.class,
                started(caller)).setup().recreate().get();
        // Runs pending main-thread work, such as fragment transactions, before the fragments are
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
    }

    private static List<String> shown(Activity caller) throws Exception {
        SeeMorePopularActivity screen = Robolectric.buildActivity(SeeMorePopularActivity.class,
                started(caller)).setup().get();
        SeeMorePopularFragment list = (SeeMorePopularFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // Waits both for the fragment's data and for its rows to be bound into views.
        await(() -> !list.topics.isEmpty() && texts(screen.findViewById(R.id.content_frame)).size() > 1);
        List<String> texts = texts(screen.findViewById(R.id.content_frame));
        // The title goes first so each expected list begins with it.
        texts.add(0, String.valueOf(screen.getSupportActionBar().getTitle()));
        return texts;
    }
}
