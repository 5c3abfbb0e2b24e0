/*
 * Gives access to the private "tip_prefs" SharedPreferences file.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The preferences of the tip prompts. */
public class TipPrefsProvider {

    private final Context context;

    private TipPrefsProvider(Context context) {
        // Keeps the application context, so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    public static TipPrefsProvider getInstance(Context context) {
        // Each call returns a new wrapper; the preferences come from the platform by name.
        return new TipPrefsProvider(context);
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("tip_prefs", Context.MODE_PRIVATE);
    }
}
