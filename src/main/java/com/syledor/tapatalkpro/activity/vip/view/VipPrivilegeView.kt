/*
 * Builds a LinearLayout that holds an icon followed by a description text, both filled from the
 * VipPrivilegeView XML attributes. The init block creates and styles the two children first, adds
 * them in that order, and only then reads the attributes. A view created in code without attrs
 * therefore keeps an empty icon and text, with the styling still applied.
 */
package com.syledor.tapatalkpro.activity.vip.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import d.c.b.z.DeviceUtils
import com.tapatalk.rugertalkcomforum.R

class VipPrivilegeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // create ui elements
        val imageView = ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        val descTextView = TextView(context).apply {
            // Adds a fixed extra spacing between lines, with a line-height multiplier of 1.
            setLineSpacing(context.resources.getDimension(R.dimen.vipPurchaseViewTextLineSpacing), 1f)
            maxWidth = context.resources.getDimensionPixelSize(R.dimen.vipPrivilegeViewTextMaxWidth)
            // Dark theme gets the dedicated description colour; otherwise the text is white.
            if (DeviceUtils.isDarkTheme(context)) {
                setTextColor(ContextCompat.getColor(context, R.color.vipPrivilegeDescColor))
            } else {
                setTextColor(ContextCompat.getColor(context, R.color.all_white))
            }
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.vipPrivilegeViewTextSize))
            gravity = Gravity.CENTER

            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = context.resources.getDimensionPixelSize(R.dimen.vipPrivilegeViewDescMarginTop)
            }
        }

        // config container
        addView(imageView)
        addView(descTextView)

        // obtain values from attrs
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(it, R.styleable.VipPrivilegeView, 0, 0)
            try {
                // apply values to elements
                imageView.setImageResource(typedArray.getResourceId(R.styleable.VipPrivilegeView_privilegeIcon, 0))
                // A missing privilegeDesc gives null, which shows as empty text.
                descTextView.text = typedArray.getString(R.styleable.VipPrivilegeView_privilegeDesc)
            } finally {
                // Recycling in finally releases the TypedArray even if applying a value throws.
                typedArray.recycle()
            }
        }

        // config container
        gravity = Gravity.CENTER

    }

}
