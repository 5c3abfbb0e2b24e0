/*
 * The presenter side of the VIP purchase screen; start fills the view.
 */
package app.forum.main.vip.purchase.contract;

public interface PurchasePresenter {

    void start();
}
