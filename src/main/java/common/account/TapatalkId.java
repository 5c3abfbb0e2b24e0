package common.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.syledor.tapatalkpro.ForumApp;

/**
 * The account ID signed in on this device, as sign-in leaves it in the "tapatalk_id" preferences
 * (au_id, has_profile, avatar). Sign-in itself is not part of this build.
 */
public class TapatalkId {

    private static final TapatalkId INSTANCE = new TapatalkId();

    public static TapatalkId getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ForumApp.getContext().getSharedPreferences("tapatalk_id", Context.MODE_PRIVATE);
    }

    public int getAuId() {
        return prefs().getInt("au_id", 0);
    }

    public boolean hasProfile() {
        return prefs().getBoolean("has_profile", false);
    }

    /** The account's avatar URL; empty when it has none. */
    public String getAvatarUrl() {
        return prefs().getString("avatar", "");
    }

    /** Signed in, but the profile is not filled in yet. */
    public boolean needsProfile() {
        return getAuId() != 0 && !hasProfile();
    }
}
