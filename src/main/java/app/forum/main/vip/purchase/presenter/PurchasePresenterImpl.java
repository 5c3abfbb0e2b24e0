/*
 * Fills a PurchaseView once, when start is called. The monthly product comes from PurchaseConfig,
 * while the yearly and lifetime products are fixed SKUs. All prices are read from BillingStore.
 */
package app.forum.main.vip.purchase.presenter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;

import com.tapatalk.iap.BillingStore;
import com.tapatalk.iap.SkuId;
import com.tapatalk.rugertalkcomforum.R;

import app.forum.main.vip.purchase.contract.PurchasePresenter;
import app.forum.main.vip.purchase.contract.PurchaseView;
import app.shared.core.common.util.helper.PurchaseConfig;
import common.account.TapatalkId;

/** Fills the purchase screen with the account's avatar, the store's prices, the yearly saving and the terms. */
public class PurchasePresenterImpl implements PurchasePresenter {

    private PurchaseView view;

    public PurchasePresenterImpl(PurchaseView view) {
        this.view = view;
    }

    public PurchaseView view() {
        return view;
    }

    @Override
    public void start() {
        Context context = view.getHostContext();
        view.loadAvatar(TapatalkId.getInstance().getAvatarUrl());
        SkuId monthly = PurchaseConfig.getSubscriptionSkuMonthlyVip();
        view.setMonthlyPrice(BillingStore.price(monthly), context.getString(R.string.vip_monthly_desc));
        view.setYearlyPrice(BillingStore.price(SkuId.YEARLY_VIP_10_DOLLAR), context.getString(R.string.vip_yearly_desc));
        view.setLifetimePrice(BillingStore.price(SkuId.LIFETIME_VIP_30_DOLLAR), context.getString(R.string.vip_lifetime_desc));
        // The saving is the percent the yearly price is below twelve monthly payments. For
        // example, a yearly price of 10,000,000 micros against a monthly price of 2,000,000 gives
        // 100 - 1,000,000,000/24,000,000, which is about 58.33 and rounds to 58.
        long saving = Math.round(100 - BillingStore.priceMicros(SkuId.YEARLY_VIP_10_DOLLAR) * 100.0
                / (12 * BillingStore.priceMicros(monthly)));
        view.setDiscount(context.getString(R.string.vip_discount, saving));
        // LinkMovementMethod makes the links in the statement HTML tappable.
        view.setStatement(Html.fromHtml(context.getString(R.string.vip_statement)),
                (LinkMovementMethod) LinkMovementMethod.getInstance());
    }
}
