/*
 * Drives the VIP purchase screen and the lighthouse transition screen under Robolectric, and
 * checks what they show and what they record. The first purchase test launches the screen from a
 * plain activity and checks that the tracker logged the launch position. It then builds the
 * activity from the intent that launch started and walks through the price labels, the option
 * highlight, the join click and the home button. A second purchase test points the account avatar
 * at StandInServer and waits for the image to leave its placeholder. The lighthouse tests check
 * the display time the screen stores, its restore and close buttons, and a privilege row inflated
 * from its layout.
 */
package com.syledor.tapatalkpro.activity.vip;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syledor.tapatalkpro.activity.forum.PostsTestSupport;
import com.syledor.tapatalkpro.activity.vip.view.TransitionLightHouseToVipActivity;
import com.syledor.tapatalkpro.activity.vip.view.VipPrivilegeView;
import com.syledor.tapatalkpro.activity.vip.view.VipPurchaseActivity;
import com.tapatalk.base.analytics.TapatalkTracker;
import com.tapatalk.rugertalkcomforum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VipScreensTest {

    /**
     * Returns the tracker's most recent event. It throws on an empty list, so call it only after
     * an action that logs an event.
     */
    private static TapatalkTracker.Event lastEvent() {
        List<TapatalkTracker.Event> events = TapatalkTracker.getInstance().events;
        return events.get(events.size() - 1);
    }

    @Test
    public void purchaseScreenShowsPricesMovesHighlightAndJoinIsUnpaid() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VipPurchaseActivity.launch(from, "Settings");
        // launch() records the event before the screen exists, so the Position param can be
        // checked straight after the call.
        assertEquals("Settings", lastEvent().params.get("Position"));
        Intent started = started(from);
        // The screen is built from the intent that launch() fired, so it receives the same extras.
        VipPurchaseActivity vip = Robolectric.buildActivity(VipPurchaseActivity.class, started).setup().get();

        assertEquals("$1.99", ((TextView) vip.findViewById(R.id.monthlyPrice)).getText().toString());
        assertEquals("$9.99", ((TextView) vip.findViewById(R.id.yearlyPrice)).getText().toString());
        assertEquals("$29.99", ((TextView) vip.findViewById(R.id.lifetimePrice)).getText().toString());
        // The expected text matches 12 × $1.99 = $23.88 a year against $9.99, which saves about
        // 58%.
        assertEquals("Save 58% with yearly", ((TextView) vip.findViewById(R.id.discountText)).getText().toString());
        // Only the chosen option has a background, so the monthly container having one shows it is
        // chosen when the screen opens.
        assertNotNull(vip.findViewById(R.id.monthlyContainer).getBackground());
        // No avatar on the account: its placeholder.
        assertEquals(R.drawable.default_avatar, shownResId(vip));

        vip.findViewById(R.id.lifetimeContainer).performClick();
        // After the lifetime click, the monthly background is cleared and not just covered, so
        // highlighting an option also clears the previous one.
        assertNull(vip.findViewById(R.id.monthlyContainer).getBackground());
        assertNotNull(vip.findViewById(R.id.lifetimeContainer).getBackground());
        assertEquals(vip.getColor(R.color.vipPurchaseOptionChosenTextColor),
                ((TextView) vip.findViewById(R.id.lifetimePrice)).getCurrentTextColor());

        vip.findViewById(R.id.joinNow).performClick();
        // The Sku param names the option that is chosen at click time, so it follows the lifetime
        // click above.
        assertEquals("LIFETIME_VIP_30_DOLLAR", lastEvent().params.get("Sku"));
        // Joining ends with the unpaid toast, not with a finished purchase.
        assertEquals(vip.getString(R.string.vip_purchase_unpaid), ShadowToast.getTextOfLatestToast());

        shadowOf(vip).clickMenuItem(android.R.id.home);
        assertTrue(vip.isFinishing());
    }

    @Test
    public void purchaseScreenShowsTheAccountsAvatar() throws Exception {
        // The server must be running before the avatar URL is stored, because forumUrl(1) puts the
        // server's address into the URL.
        StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("tapatalk_id", 0).edit()
                .putString("avatar", StandInServer.forumUrl(1) + "/mobiquo/avatar?user_id=2").commit();
        VipPurchaseActivity vip = Robolectric.buildActivity(VipPurchaseActivity.class).setup().get();
        // The avatar loads in the background, so the test polls until the shown drawable is no
        // longer the placeholder resource.
        PostsTestSupport.await(() -> shownResId(vip) != R.drawable.default_avatar);
    }

    private static int shownResId(Activity activity) {
        // Reads the resource id the ImageView's drawable was created from. An image loaded from
        // the server has a different id from the placeholder, which is how the avatar test tells
        // the two apart.
        return shadowOf(((ImageView) activity.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void lighthouseScreenRestoresNothingAndCloses() {
        TransitionLightHouseToVipActivity screen =
                Robolectric.buildActivity(TransitionLightHouseToVipActivity.class).setup().get();
        // Only setup() has run, and the default passed here is 0, so a positive value proves the
        // screen stamped its display time.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen)
                .getLong("last_display_transition_vip_time_mills", 0) > 0);

        screen.findViewById(R.id.vip_restore_tv).performClick();
        // This account has nothing to restore, so the restore link answers with the
        // nothing-to-restore toast.
        assertEquals(screen.getString(R.string.vip_restore_nothing), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.close_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void privilegeViewFromXmlShowsIconAndDescription() {
        TransitionLightHouseToVipActivity screen =
                Robolectric.buildActivity(TransitionLightHouseToVipActivity.class).setup().get();
        VipPrivilegeView view = screen.findViewById(R.id.privilege_no_ads);
        // The view is built from XML, with the icon as child 0 and the description as child 1.
        // Both must be filled from the layout's attributes.
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
        assertEquals(screen.getString(R.string.vip_privilege_no_ads), ((TextView) view.getChildAt(1)).getText().toString());
    }
}
