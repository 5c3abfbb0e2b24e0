/*
 * Lays out a minus button, the amount and a plus button. Each button steps amount by one through
 * its setter, which clamps the value, updates the text and tells onAmountChanged.
 */
package com.syledor.tapatalkpro.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** Picks how many Kin to tip: minus, the amount, plus. The amount stays at 1 or more. */
class TKChangeRewardAmountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onAmountChanged: ((Int) -> Unit)? = null
    private val amountText = TextView(context)

    var amount: Int = 10
        set(value) {
            // Values below 1 become 1, so minus at 1 leaves 1 and still reports it to the
            // listener.
            field = Math.max(1, value)
            amountText.text = field.toString()
            onAmountChanged?.invoke(field)
        }

    init {
        gravity = Gravity.CENTER
        addView(Button(context).apply { text = "-"; setOnClickListener { amount -= 1 } })
        // The initial 10 bypasses the setter, so the text is set here and no change is reported.
        amountText.text = amount.toString()
        amountText.setPadding(32, 0, 32, 0)
        addView(amountText)
        addView(Button(context).apply { text = "+"; setOnClickListener { amount += 1 } })
    }
}
