/*
 * Stand-in for the app store's billing service (not rebuilt, not part of the program): it knows the
 * catalogue's prices, answers every purchase as unpaid and owns nothing that could be restored.
 * It holds no key and has no switch to paid.
 */
package com.tapatalk.iap;

import java.util.Collections;
import java.util.List;

public final class BillingStore {

    private BillingStore() {
    }

    /** The price in millionths of a US dollar. */
    public static long priceMicros(SkuId sku) {
        switch (sku) {
            case YEARLY_VIP_10_DOLLAR:
                return 9_990_000L;
            case LIFETIME_VIP_30_DOLLAR:
                return 29_990_000L;
            default:
                return 1_990_000L;
        }
    }

    /** The price as the store shows it. */
    public static String price(SkuId sku) {
        return String.format(java.util.Locale.US, "$%.2f", priceMicros(sku) / 1_000_000.0);
    }

    /** Runs the store's purchase for the product; returns whether it was paid. */
    public static boolean purchase(SkuId sku) {
        return false;
    }

    /** The products this account owns. */
    public static List<SkuId> ownedProducts() {
        return Collections.emptyList();
    }
}
