package app.common.base.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /** The date in the given pattern (yyyy-MM-dd when none); month counts from 1. */
    public static String formatDate(String format, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return new SimpleDateFormat(TextUtils.isEmpty(format) ? "yyyy-MM-dd" : format, Locale.US)
                .format(calendar.getTime());
    }
}
