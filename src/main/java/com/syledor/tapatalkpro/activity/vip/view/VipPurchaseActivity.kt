/*
 * Shows three VIP plans (monthly, yearly and lifetime), lets the user pick one and starts a
 * purchase for it. The activity is the PurchaseView handed to a PurchasePresenterImpl created in
 * onCreate, and implements its setters for the avatar, the three prices, the discount and the
 * statement. Tapping a plan stores its SkuId in selectSku and moves the highlight by calling
 * resetOptions and then highlightOption. Join Now passes the stored selectSku to PurchaseFlow.
 */
package com.syledor.tapatalkpro.activity.vip.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.pro.base.BaseActivity
import app.forum.main.vip.purchase.PurchaseFlow
import app.forum.main.vip.purchase.contract.PurchasePresenter
import app.forum.main.vip.purchase.contract.PurchaseView
import app.forum.main.vip.purchase.presenter.PurchasePresenterImpl
import app.forum.main.vip.purchase.presenter.PurchaseReferral
import app.shared.core.common.util.helper.PurchaseConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.tapatalk.base.analytics.TapatalkTracker
import com.tapatalk.iap.SkuId
import com.tapatalk.rugertalkcomforum.R

class VipPurchaseActivity : BaseActivity(), PurchaseView, View.OnClickListener {

    companion object {

        /**
         * JvmStatic lets Java callers use VipPurchaseActivity.launch directly. Tracks the view
         * event with the given position unless pos is the literal "Unknown", then starts the
         * activity in either case.
         */
        @JvmStatic
        fun launch(context: Context, pos: String) {
            if (pos != "Unknown") {
                TapatalkTracker.getInstance().trackWithAll(
                    "VIP Subscription Purchase View",
                    hashMapOf("Position" to pos)
                )
            }
            context.startActivity(Intent(context, VipPurchaseActivity::class.java))
        }

    }

    /**
     * Declared as the interface and nullable; assigned once in onCreate and cast back to the
     * implementation in onClick.
     */
    var presenter: PurchasePresenter? = null
    /**
     * The plan Join Now will buy; it is set in onCreate before any click listener is attached, so
     * onClick never reads it uninitialised.
     */
    lateinit var selectSku: SkuId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_layout_vip_purchase)
        // config action bar
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""
        // default selection
        selectSku = PurchaseConfig.getSubscriptionSkuMonthlyVip()
        findViewById<LinearLayout>(R.id.monthlyContainer).background = ContextCompat.getDrawable(this, R.drawable.vip_option_chosen_bg)
        findViewById<TextView>(R.id.monthlyName).setTextColor(ContextCompat.getColor(this, R.color.vipPurchaseOptionChosenTextColor))
        findViewById<TextView>(R.id.monthlyPrice).setTextColor(ContextCompat.getColor(this, R.color.vipPurchaseOptionChosenTextColor))

        // start presenter
        presenter = PurchasePresenterImpl(this)
        // start runs after the default selection is in place but before the click listeners are
        // attached.
        presenter?.start()

        // setup callbacks
        findViewById<LinearLayout>(R.id.monthlyContainer).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.yearlyContainer).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lifetimeContainer).setOnClickListener(this)
        findViewById<View>(R.id.joinNow).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns this activity; onClick reaches it again through the presenter's view().
     */
    override fun getHostContext(): Context {
        return this
    }

    /**
     * Glide shows default_avatar while loading, then downsamples the image and crops it into a
     * circle.
     */
    override fun loadAvatar(uri: String) {
        val imageView = findViewById<ImageView>(R.id.avatar)
        // load image
        Glide.with(this as Activity)
            .asDrawable()
            .load(uri)
            .placeholder(R.drawable.default_avatar)
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .transform(CircleCrop())
            .into(imageView)
    }

    override fun setMonthlyPrice(price: String, description: String) {
        findViewById<TextView>(R.id.monthlyPrice).text = price
        findViewById<TextView>(R.id.monthlyDescription).text = description
    }

    override fun setYearlyPrice(price: String, description: String) {
        findViewById<TextView>(R.id.yearlyPrice).text = price
        findViewById<TextView>(R.id.yearlyDescription).text = description
    }

    override fun setLifetimePrice(price: String, description: String) {
        findViewById<TextView>(R.id.lifetimePrice).text = price
        findViewById<TextView>(R.id.lifetimeDescription).text = description
    }

    /**
     * The movement method makes the links inside the spanned statement clickable.
     */
    override fun setStatement(spanned: Spanned, linkMovementMethod: LinkMovementMethod) {
        val statementTextView = findViewById<TextView>(R.id.statementContent)
        statementTextView.text = spanned
        statementTextView.movementMethod = linkMovementMethod
    }

    override fun setDiscount(discount: String) {
        findViewById<TextView>(R.id.discountText).text = discount
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.monthlyContainer -> {
                // The monthly SKU comes from PurchaseConfig, while the yearly and lifetime SKUs
                // are fixed SkuId constants.
                selectSku = PurchaseConfig.getSubscriptionSkuMonthlyVip()
                // Clears all three options first, so only the tapped one stays highlighted.
                resetOptions()
                highlightOption(
                    findViewById(R.id.monthlyContainer),
                    findViewById(R.id.monthlyName),
                    findViewById(R.id.monthlyPrice)
                )
            }

            R.id.yearlyContainer -> {
                selectSku = SkuId.YEARLY_VIP_10_DOLLAR
                resetOptions()
                highlightOption(
                    findViewById(R.id.yearlyContainer),
                    findViewById(R.id.yearlyName),
                    findViewById(R.id.yearlyPrice)
                )
            }

            R.id.lifetimeContainer -> {
                selectSku = SkuId.LIFETIME_VIP_30_DOLLAR
                resetOptions()
                highlightOption(
                    findViewById(R.id.lifetimeContainer),
                    findViewById(R.id.lifetimeName),
                    findViewById(R.id.lifetimePrice)
                )
            }

            R.id.joinNow -> {
                // Gets the host by casting presenter to PurchasePresenterImpl and asking its view
                // for the host context, which here is this activity. If any step gives null, no
                // purchase starts.
                val host = ((presenter as PurchasePresenterImpl?)?.view() as PurchaseView?)?.getHostContext() as BaseActivity?
                host?.let {
                    // Starts the purchase of the currently selected plan, with the VIP purchase
                    // page as source and the tag PurchaseView.
                    PurchaseFlow.create(it, selectSku)
                        .setSource(PurchaseReferral.VIP_PURCHASE_PAGE)
                        .setTag("PurchaseView")
                        .build()
                        .execute()
                }
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the screen; any other item goes to the base class.
        if (item.itemId == android.R.id.home) {
            // up button pressed
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Removes the chosen background and sets the unchosen colour on the name and price of all
     * three plans.
     */
    fun resetOptions() {
        findViewById<LinearLayout>(R.id.monthlyContainer).background = null
        findViewById<TextView>(R.id.monthlyName).setTextColor(
            ContextCompat.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor)
        )
        findViewById<TextView>(R.id.monthlyPrice).setTextColor(
            ContextCompat.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor)
        )
        findViewById<LinearLayout>(R.id.yearlyContainer).background = null
        findViewById<TextView>(R.id.yearlyName).setTextColor(
            ContextCompat.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor)
        )
        findViewById<TextView>(R.id.yearlyPrice).setTextColor(
            ContextCompat.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor)
        )
        findViewById<LinearLayout>(R.id.lifetimeContainer).background = null
        findViewById<TextView>(R.id.lifetimeName).setTextColor(
            ContextCompat.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor)
        )
        findViewById<TextView>(R.id.lifetimePrice).setTextColor(
            ContextCompat.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor)
        )
    }

    /**
     * Applies the chosen background and text colour, the same values onCreate uses for the default
     * monthly option.
     */
    fun highlightOption(optionContainer: View, optionName: TextView, optionPrice: TextView) {
        optionContainer.background = ContextCompat.getDrawable(this, R.drawable.vip_option_chosen_bg)
        optionName.setTextColor(ContextCompat.getColor(this, R.color.vipPurchaseOptionChosenTextColor))
        optionPrice.setTextColor(ContextCompat.getColor(this, R.color.vipPurchaseOptionChosenTextColor))
    }

    /**
     * Ignores resid and always applies VipPurchaseScreen, so any theme requested by the framework
     * or a base class is replaced.
     */
    override fun setTheme(resid: Int) {
        super.setTheme(R.style.VipPurchaseScreen)
    }

}
