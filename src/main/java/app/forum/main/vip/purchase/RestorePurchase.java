/*
 * Reads the owned VIP products from BillingStore, tells the user whether anything was found, and
 * passes the list to an optional callback.
 */
package app.forum.main.vip.purchase;

import com.tapatalk.iap.BillingStore;
import com.tapatalk.iap.SkuId;
import com.tapatalk.rugertalkcomforum.R;

import java.util.List;

import app.pro.base.BaseActivity;
import d.c.b.z.ToastUtils;

/** Asks the store for the VIP products this account already owns. */
public class RestorePurchase {

    public interface Callback {
        void onRestored(List<SkuId> owned);
    }

    private final BaseActivity activity;
    private final Callback callback;

    public RestorePurchase(BaseActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void restore() {
        List<SkuId> owned = BillingStore.ownedProducts();
        // An empty list shows the "nothing" message; any owned product shows the "done" message.
        ToastUtils.showToastMessage(activity, activity.getString(
                owned.isEmpty() ? R.string.vip_restore_nothing : R.string.vip_restore_done));
        // The callback may be null, in which case only the message is shown.
        if (callback != null) {
            callback.onRestored(owned);
        }
    }
}
