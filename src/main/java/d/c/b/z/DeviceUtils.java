package d.c.b.z;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;

/** Questions about how the device shows the app. */
public class DeviceUtils {

    /** The device runs in night mode; the app then uses its dark theme. */
    public static boolean isDarkTheme(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The current theme's background colour is dark. */
    public static boolean isDarkBackground(Context context) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        int color = attributes.getColor(0, Color.WHITE);
        attributes.recycle();
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) < 128;
    }
}
