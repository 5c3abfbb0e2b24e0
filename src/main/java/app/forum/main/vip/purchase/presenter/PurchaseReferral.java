package app.forum.main.vip.purchase.presenter;

/** Where a purchase was started from. */
public enum PurchaseReferral {
    VIP_PURCHASE_PAGE
}
