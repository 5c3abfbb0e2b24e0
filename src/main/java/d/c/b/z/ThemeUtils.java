package d.c.b.z;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.tabs.TabLayout;
import com.syledor.tapatalkpro.ForumApp;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.rugertalkcomforum.R;

/** Colours and drawables for the current theme (light, or dark in night mode) and for a forum. */
public class ThemeUtils {

    public static class Holder {
        public static final ThemeUtils INSTANCE = new ThemeUtils();
    }

    public boolean isThemeDark(Context context) {
        return DeviceUtils.isDarkTheme(context);
    }

    public int getTextColor(Context context) {
        return ContextCompat.getColor(context, isThemeDark(context) ? R.color.all_white : R.color.forumbase_text_light);
    }

    /** Text on the toolbar, which has the primary colour in both themes. */
    public int getToolbarTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.text_white);
    }

    /** The drawable, tinted white in the dark theme (the *_dark icons are drawn for light backgrounds). */
    public Drawable getThemedDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null && isThemeDark(context)) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, Color.WHITE);
        }
        return drawable;
    }

    /** The touch feedback background of a list item (borderless when asked). */
    public Drawable getItemBackground(Context context, boolean borderless) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{borderless
                ? android.R.attr.selectableItemBackgroundBorderless : android.R.attr.selectableItemBackground});
        Drawable drawable = attributes.getDrawable(0);
        attributes.recycle();
        return drawable;
    }

    /** The forum's own colour, or the app's primary colour when it has none (or an unreadable one). */
    public int getPrimaryColor(TapatalkForum forum) {
        if (forum != null && StringUtils.isNotEmpty(forum.getColor())) {
            try {
                return Color.parseColor(forum.getColor());
            } catch (IllegalArgumentException ignored) {
            }
        }
        return ContextCompat.getColor(ForumApp.getContext(), R.color.colorPrimary);
    }

    public int getIconColor(TapatalkForum forum) {
        return getPrimaryColor(forum);
    }

    public int getTabBackgroundColor(Context context) {
        return ContextCompat.getColor(context, isThemeDark(context) ? R.color.colorPrimaryDark : R.color.colorPrimary);
    }

    public int getSelectedTabTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.text_white);
    }

    public int getTabTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.forumbase_tab_text);
    }

    public void styleTabLayout(Activity activity, TabLayout tabLayout) {
        tabLayout.setTabTextColors(getTabTextColor(activity), getSelectedTabTextColor(activity));
        tabLayout.setSelectedTabIndicatorColor(getSelectedTabTextColor(activity));
    }
}
