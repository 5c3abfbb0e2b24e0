/*
 * Inflates the tip layout and links its amount picker to whatever TipSource is set. Setting a
 * source copies the picker's current amount into it, and each later change of the amount is
 * written to it.
 */
package com.syledor.tapatalkpro.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.reward.TipSource
import com.syledor.tapatalkpro.view.TKChangeRewardAmountView
import com.tapatalk.rugertalkcomforum.R

/** The Kin tip panel: the amount picker and the tip button; the amount goes into the tip source. */
class KinTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val tipButton: View

    var tipSource: TipSource? = null
        set(value) {
            field = value
            value?.amount = findViewById<TKChangeRewardAmountView>(R.id.changeRewardAmountView).amount
        }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_kin_tip_view, this, true)
        // While no tip source is set, amount changes are not kept anywhere.
        findViewById<TKChangeRewardAmountView>(R.id.changeRewardAmountView).onAmountChanged = { tipSource?.amount = it }
        tipButton = findViewById(R.id.kinTipButton)
    }
}
