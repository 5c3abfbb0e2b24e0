/*
 * The presenter asks for a context to resolve strings, then pushes the avatar, three prices with
 * descriptions, the discount and a linked statement.
 */
package app.forum.main.vip.purchase.contract;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;

/** The VIP purchase screen as its presenter fills it. */
public interface PurchaseView {

    /**
     * Used by the presenter to resolve its string resources.
     */
    Context getHostContext();

    void loadAvatar(String uri);

    void setMonthlyPrice(String price, String description);

    void setYearlyPrice(String price, String description);

    void setLifetimePrice(String price, String description);

    void setStatement(Spanned spanned, LinkMovementMethod linkMovementMethod);

    void setDiscount(String discount);
}
