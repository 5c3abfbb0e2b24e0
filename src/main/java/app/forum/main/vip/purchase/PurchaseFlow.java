/*
 * Starts a store purchase of one VIP product. Callers get a Builder from create, optionally set a
 * referral source and a tag, and call build, then execute. execute first reports an analytics
 * event with the sku, source and tag, and then asks BillingStore to buy.
 */
package app.forum.main.vip.purchase;

import com.tapatalk.base.analytics.TapatalkTracker;
import com.tapatalk.iap.BillingStore;
import com.tapatalk.iap.SkuId;
import com.tapatalk.rugertalkcomforum.R;

import java.util.HashMap;
import java.util.Map;

import app.forum.main.vip.purchase.presenter.PurchaseReferral;
import app.pro.base.BaseActivity;
import d.c.b.z.ToastUtils;

/** Buys one VIP product through the store; an unpaid answer is told to the user and unlocks nothing. */
public class PurchaseFlow {

    public final BaseActivity activity;
    public final SkuId sku;
    public final PurchaseReferral source;
    public final String tag;

    /**
     * The constructor is private, so instances come only from Builder.build.
     */
    private PurchaseFlow(Builder builder) {
        activity = builder.activity;
        sku = builder.sku;
        source = builder.source;
        tag = builder.tag;
    }

    public static Builder create(BaseActivity activity, SkuId sku) {
        return new Builder(activity, sku);
    }

    public void execute() {
        Map<String, Object> params = new HashMap<>();
        params.put("Sku", sku.name());
        // String.valueOf turns an unset source or tag into the text "null" rather than failing.
        params.put("Source", String.valueOf(source));
        params.put("Tag", String.valueOf(tag));
        TapatalkTracker.getInstance().trackWithAll("VIP Subscription Purchase", params);
        // A false result from the store shows the unpaid message; nothing else reacts to it here.
        if (!BillingStore.purchase(sku)) {
            ToastUtils.showToastMessage(activity, activity.getString(R.string.vip_purchase_unpaid));
        }
    }

    public static class Builder {
        private final BaseActivity activity;
        private final SkuId sku;
        /**
         * Source and tag are optional and stay null unless their setters are called.
         */
        private PurchaseReferral source;
        private String tag;

        Builder(BaseActivity activity, SkuId sku) {
            this.activity = activity;
            this.sku = sku;
        }

        public Builder setSource(PurchaseReferral source) {
            this.source = source;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public PurchaseFlow build() {
            return new PurchaseFlow(this);
        }
    }
}
