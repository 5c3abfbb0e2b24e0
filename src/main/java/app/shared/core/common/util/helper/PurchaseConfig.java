/*
 * Gives the store SKU for the monthly VIP subscription; the class cannot be instantiated.
 */
package app.shared.core.common.util.helper;

import com.tapatalk.iap.SkuId;

public final class PurchaseConfig {

    private PurchaseConfig() {
    }

    public static SkuId getSubscriptionSkuMonthlyVip() {
        return SkuId.MONTHLY_VIP;
    }
}
