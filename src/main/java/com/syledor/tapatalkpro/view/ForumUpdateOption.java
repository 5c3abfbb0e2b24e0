/*
 * Builds the row in code: a vertical column of title and description takes all the width left by a
 * 40 dp icon on the right. The description and icon start hidden and are shown only by
 * setDescription, setIcon and setIconBackgroundColor, so a row with none of these shows just its
 * title. The whole row is the click target and passes itself to the listener, which can then read
 * its title or description.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapatalk.rugertalkcomforum.R;

import d.b.a.b0.ImageLoader;

/**
 * One row of the group settings: a title from the layout attribute optionTitle, the current value
 * as description and, for images and the colour, an icon on the right. A click hands the row to
 * the OnOptionItemClickListener.
 */
public class ForumUpdateOption extends LinearLayout implements View.OnClickListener {
    public TextView titleView;
    public TextView descriptionView;
    public ImageView iconView;
    private OnOptionItemClickListener listener;

    public ForumUpdateOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are given in dp and converted to pixels by dp(); for example, 16 dp at density
        // 2.625 is 42 px.
        int padding = dp(16);
        setPadding(padding, dp(12), padding, dp(12));
        setMinimumHeight(dp(56));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descriptionView = new TextView(context);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descriptionView.setTextColor(getResources().getColor(R.color.text_gray_99));
        descriptionView.setMaxLines(2);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(descriptionView);
        // Width 0 with weight 1 makes the text column take the space left after the icon.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(dp(40), dp(40)));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForumUpdateOption);
        titleView.setText(typedArray.getString(R.styleable.ForumUpdateOption_optionTitle));
        // Only optionTitle is read, so the attribute array is recycled right away; with no
        // optionTitle the title is empty.
        typedArray.recycle();
        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * Rounds to the nearest pixel: 12 dp at density 2.625 gives 31.5 + 0.5 = 32.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnOptionItemClick(OnOptionItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onOptionItemClick(this);
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public String getDescription() {
        return descriptionView.getText().toString();
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
        // A null or empty description hides the line, so the row collapses to its title.
        descriptionView.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
    }

    /** Shows the image at url in the icon; an empty url clears and hides the icon. */
    public void setIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            iconView.setImageDrawable(null);
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            ImageLoader.with(getContext()).load(url).into(iconView);
        }
    }

    /**
     * Shows the icon as a solid colour swatch; it stays visible until setIcon gets an empty url.
     */
    public void setIconBackgroundColor(int color) {
        iconView.setVisibility(VISIBLE);
        iconView.setBackgroundColor(color);
    }

    public interface OnOptionItemClickListener {
        void onOptionItemClick(ForumUpdateOption option);
    }
}
