package app.events.storage;

import android.content.SharedPreferences;

import com.selmemex.mobilesdk.util.IconResolver;
import com.selmemex.mobilesdk.util.preferences.IabTcfKeys;
import com.selmemex.mobilesdk.util.preferences.SelmeMexKeys;

/**
 * The consent SDK's view of the app's default SharedPreferences: the public IABTCF_* keys that other
 * SDKs read, and the SDK's own keys. Callers use two spellings for some members (prefs/preferences,
 * setString/putString, setInt/putInt); both are kept.
 */
public class ConsentStorage {

    private final SharedPreferences preferences;

    public ConsentStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences getPrefs() {
        return preferences;
    }

    public String getString(SharedPreferences prefs, String key) {
        return prefs.getString(key, null);
    }

    public void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setString(SharedPreferences prefs, String key, String value) {
        putString(prefs, key, value);
    }

    public void putInt(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setInt(SharedPreferences prefs, String key, int value) {
        putInt(prefs, key, value);
    }

    /** Stores the publisher country code and the purpose-one treatment (1 or 0) of the saved TC string. */
    public void setPublisherCcAndPurposeOneTreatment(String publisherCC, int purposeOneTreatment) {
        preferences.edit()
                .putString(IabTcfKeys.IABTCF_PUBLISHER_CC_KEY.getValue(), publisherCC)
                .putInt(IabTcfKeys.IABTCF_PURPOSE_ONE_TREATMENT_KEY.getValue(), purposeOneTreatment)
                .apply();
    }

    /** The IAB TC string (ids up to the offsets). */
    public String getTcString() {
        return preferences.getString(IabTcfKeys.IABTCF_TC_STRING_KEY.getValue(), null);
    }

    /** The SDK's own TC string for the ids above the offsets. */
    public String getTcStringV2() {
        return preferences.getString(SelmeMexKeys.LIVE_RAMP_TC_STRING_KEY.getValue(), null);
    }

    /** 1 when GDPR applies, 0 when not, -1 when not known yet. */
    public int getGdprApplies() {
        return preferences.getInt(IabTcfKeys.IABTCF_GDPR_APPLIES_KEY.getValue(), -1);
    }

    /** Stores the time (millis, as a string) from which the consent notice is shown again. */
    public void setNextResurfaceTime(long time) {
        putString(preferences, IconResolver.StorageKey.NEXT_RESURFACE_TIME.getValue(), String.valueOf(time));
    }

    /** The language the user picked in the privacy manager, or null. */
    public String savedLanguage() {
        return preferences.getString(SelmeMexKeys.LANGUAGE_KEY.getValue(), null);
    }

    /** The audit id of this installation, or null before one is generated. */
    public String getAuditId() {
        return preferences.getString(IconResolver.StorageKey.LIVE_RAMP_AUDIT_ID_KEY.getValue(), null);
    }
}
