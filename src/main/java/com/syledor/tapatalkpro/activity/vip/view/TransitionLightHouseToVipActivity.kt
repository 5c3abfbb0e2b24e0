/*
 * Shows a screen offering the lighthouse monthly VIP subscription, with buttons to close, buy or
 * restore a purchase. onCreate binds the three views, sets the activity as their shared click
 * listener and records the current time in the default shared preferences; onClick then dispatches
 * on the clicked view's id.
 */
package com.syledor.tapatalkpro.activity.vip.view

import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.view.View
import android.widget.TextView
import app.pro.base.BaseActivity
import d.b.a.b0.ThemeHelper
import app.forum.main.vip.purchase.PurchaseFlow
import app.forum.main.vip.purchase.RestorePurchase
import com.tapatalk.iap.SkuId
import com.tapatalk.rugertalkcomforum.R

class TransitionLightHouseToVipActivity : BaseActivity(), View.OnClickListener {

    lateinit var closeBtn: View
    lateinit var extendMembershipView: View
    lateinit var restoreBtn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, ahead of any view inflation for this screen.
        ThemeHelper.applyTheme(this)
        setContentView(R.layout.layout_transition_lighthouse_to_vip_activity)
        closeBtn = findViewById(R.id.close_btn)
        restoreBtn = findViewById(R.id.vip_restore_tv)
        extendMembershipView = findViewById(R.id.upgrade_btn)
        restoreBtn = findViewById(R.id.vip_restore_tv)
        // Wraps the restore label in u tags so Html.fromHtml renders it underlined.
        val content: String = "<u>" + resources
            .getString(R.string.vip_restore_txt) + "</u>"
        restoreBtn.text = Html.fromHtml(content)
        closeBtn.setOnClickListener(this)
        extendMembershipView.setOnClickListener(this)
        restoreBtn.setOnClickListener(this)

        // remember when this screen was last shown
        val nowTime = System.currentTimeMillis()
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        val edit = sp.edit()
        // Overwrites the stored epoch milliseconds on every onCreate, including recreation after a
        // configuration change; apply writes asynchronously.
        edit.putLong("last_display_transition_vip_time_mills", nowTime).apply()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_btn -> {
                finish()
            }
            R.id.upgrade_btn -> {
                val skuId = SkuId.MONTHLY_VIP_FOR_LIGHTHOUSE
                // Always buys this one fixed SKU; this screen offers no plan choice.
                PurchaseFlow.create(this, skuId).build().execute()
            }
            R.id.vip_restore_tv -> {
                // Restores with a null second argument, from this activity.
                RestorePurchase(this, null).restore()
            }
        }
    }
}
