/*
 * A ProgressBar with no added behaviour. Its three constructors match ProgressBar's, so it can be
 * built in code or inflated from XML, with or without a default style attribute.
 */
package com.tapatalk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The loading spinner. */
public class TapaTalkLoading extends ProgressBar {

    public TapaTalkLoading(Context context) {
        super(context);
    }

    public TapaTalkLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapaTalkLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
