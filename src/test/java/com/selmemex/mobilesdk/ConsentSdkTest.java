/*
 * Runs the consent SDK end to end under Robolectric. Each test starts StandInServer, snapshots the
 * consent section of its store and restores those keys afterwards. In between, it drives the
 * LRPrivacyManagerHelper singleton through start() or a ConsentCallback call. Results are checked
 * by polling with await, which idles the main looper, against three places: the default
 * SharedPreferences, the SDK's SQLite queue, and the log arrays in the server's store filtered by
 * this installation's audit id. The singleton, the preferences and the database carry over between
 * tests, so setUp resets the UI flag and the saved language before each one.
 */
package com.selmemex.mobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import com.selmemex.mobilesdk.database.DatabaseManager;
import com.selmemex.mobilesdk.model.ConsentData;
import com.selmemex.mobilesdk.model.EventOrigin;
import com.selmemex.mobilesdk.model.VendorList;
import com.selmemex.mobilesdk.model.Vendor;
import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen;
import com.tapatalk.base.network.HostOverride;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.events.callback.ConsentCallback;
import app.events.tcstring.CoreSegment;
import app.events.tcstring.TcStringDecoder;
import app.reward.SelmeMexInitAction;
import common.util.DialogHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import rx.Emitter;
import rx.Observable;
import standin.StandInServer;

/**
 * The consent SDK's jobs, each from its start (SelmeMexInitAction, as the app starts it, or the
 * helper's public calls) against the stand-in consent services. A plain Application runs the tests,
 * so that the app's own SDK start does not run alongside the one each test makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentSdkTest {

    /**
     * One SDK instance serves every test, so any state it holds carries from test to test; setUp
     * resets its UI flag each time.
     */
    private static final LRPrivacyManagerHelper SDK = LRPrivacyManagerHelper.INSTANCE;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private JSONObject savedConsentStore;
    /** The display status when the start reported its result (before the start's own showUi call). */
    private String uiStateAtResult;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // A copy made through the JSON text, so later edits to the live store leave the snapshot
        // as it was.
        savedConsentStore = new JSONObject(consentStore().toString());
        SDK.setUiPresented(false);
        // A language the user picked: the daily-active count then goes without its first-run wait.
        prefs.edit().putString("LR_language", "en").commit();
    }

    @After
    public void tearDown() throws Exception {
        // Points HostOverride back at the server for tests that redirected it to a closed port.
        System.setProperty(HostOverride.PROPERTY, StandInServer.url);
        // Store access in this class always takes this lock on StandInServer.class.
        synchronized (StandInServer.class) {
            for (Iterator<String> keys = savedConsentStore.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each key the snapshot held is put back over whatever a test stored under it.
                consentStore().put(key, savedConsentStore.get(key));
            }
        }
    }

    @Test
    public void firstStartCompletesStoresVendorListOpensPrivacyScreenAndMakesAuditId() throws Exception {
        assertTrue(start());

        // The start reported while the UI was VISIBLE, and the activity it launched is the privacy
        // screen.
        assertEquals(SdkStatus.VISIBLE.getValue(), uiStateAtResult);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ParentHomeScreen.class.getName(), started.getComponent().getClassName());
        // runBlocking lets the test call the suspending loadVendorList on the SDK's database and
        // wait for the list.
        VendorList stored = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> SDK.getDatabase().loadVendorList(continuation));
        assertEquals(Integer.valueOf(51), stored.getVendorListVersion());
        List<Integer> ids = new ArrayList<>();
        for (Vendor vendor : stored.getVendorsList()) {
            ids.add(vendor.getId());
        }
        // Sorted in natural order (null comparator), so the check does not depend on the order the
        // database returns.
        ids.sort(null);
        assertEquals(Arrays.asList(1, 8, 10005, 20010, 20020), ids);
        String auditId = prefs.getString("LR_audit_id", null);
        assertNotNull(auditId);

        // Another start keeps the audit id.
        assertTrue(start());
        // The second start reuses the saved audit id rather than making a new one.
        assertEquals(auditId, prefs.getString("LR_audit_id", null));
    }

    @Test
    public void secondStartWithRecentTcStringDoesNotResurface() throws Exception {
        assertTrue(start());
        // Consents to purpose 1 only, so a recent TC string exists before the next start.
        assertTrue(call(callback -> SDK.giveConsent(choices(set(1), null, null, null), callback)));
        // Cleared so the second start decides on the stored consent alone.
        SDK.setUiPresented(false);

        assertTrue(start());

        assertEquals(SdkStatus.DISABLED.getValue(), uiStateAtResult);
        // Shown again only after the 390-day cap (the accept delay is the same here).
        long next = Long.parseLong(prefs.getString("LR_next_resurface_time", "0"));
        // 389 days is 389 × 86,400,000 = 33,609,600,000 ms. The 389L literal keeps the product in
        // long, since it exceeds the int range.
        assertTrue(next - System.currentTimeMillis() > 389L * 24 * 60 * 60 * 1000);
    }

    @Test
    public void givingConsentWritesTcfKeysTcStringsAcStringAndPostsConsentLog() throws Exception {
        assertTrue(start());
        // By argument position: special features {1, 13}, purposes {1, 2, 25}, purpose legitimate
        // interests {3}, and vendors {1, 10005, 20010, 20020}. choices() below fills the same
        // positions.
        ConsentData choices = new ConsentData(set(1, 13), set(1, 2, 25), set(3), set(1, 10005, 20010, 20020), set(1), null);

        assertTrue(call(callback -> SDK.giveConsent(choices, callback)));
        // The AC string is polled for before any key is read, since the callback can report before
        // it is written.
        await("AC string", () -> prefs.contains("IABTCF_AddtlConsent"));

        // Each position is one id counted from 1: purposes 1 and 2 give "11", and legitimate
        // interest 3 gives "001". Purpose 25 has no place in these strings.
        assertEquals("11", prefs.getString("IABTCF_PurposeConsents", null));
        assertEquals("001", prefs.getString("IABTCF_PurposeLegitimateInterests", null));
        assertEquals("1", prefs.getString("IABTCF_VendorConsents", null));
        assertEquals("1", prefs.getString("IABTCF_SpecialFeaturesOptIns", null));
        assertEquals("DE", prefs.getString("IABTCF_PublisherCC", null));
        assertEquals(0, prefs.getInt("IABTCF_PurposeOneTreatment", -1));
        CoreSegment core = decode("IABTCF_TCString");
        assertEquals(set(1, 2), core.getPurposeConsents());
        assertEquals(set(3), core.getPurposeLegitimateInterests());
        assertEquals(set(1), core.getVendorConsents());
        assertEquals(set(1), core.getVendorLegitimateInterests());
        assertEquals(set(1), core.getSpecialFeaturesOptIns());
        // Ids above the offsets (24 purposes, 12 special features, 10000 vendors) go to the second string.
        CoreSegment above = decode("LR_TCString_v2");
        // 25 − 24 = 1 and 13 − 12 = 1; vendors 10005, 20010 and 20020 each lose 10000, giving 5,
        // 10010 and 10020.
        assertEquals(set(1), above.getPurposeConsents());
        assertEquals(set(5, 10010, 10020), above.getVendorConsents());
        assertEquals(set(1), above.getSpecialFeaturesOptIns());
        // Of the ATP vendors only 20010 declares the required purpose 1.
        assertEquals("1~10", prefs.getString("IABTCF_AddtlConsent", null));

        // The log reaches the server after the callback. Its purposesAllowed lists the purposes as
        // given, 25 included, and a call through the helper is logged with origin API.
        JSONObject log = awaitRecord("consentLogs");
        assertEquals(prefs.getString("IABTCF_TCString", null), log.getString("consentString"));
        assertEquals("API", log.getString("eventOrigin"));
        assertEquals("[1,2,25]", log.getJSONObject("consentData").getJSONArray("purposesAllowed").toString());
    }

    @Test
    public void revokingWritesEmptyChoices() throws Exception {
        assertTrue(start());
        // Purposes {1, 2} and vendors {1, 20010}, enough for a non-empty AC string to be waited
        // for before revoking.
        assertTrue(call(callback -> SDK.giveConsent(choices(set(1, 2), set(1, 20010), null, null), callback)));
        await("AC string", () -> "1~10".equals(prefs.getString("IABTCF_AddtlConsent", null)));

        assertTrue(call(callback -> SDK.revokeAll(EventOrigin.UI, callback)));
        // Revoking writes an AC string with nothing after the tilde; the other keys are read only
        // once it appears.
        await("empty AC string", () -> "1~".equals(prefs.getString("IABTCF_AddtlConsent", null)));

        assertEquals("", prefs.getString("IABTCF_PurposeConsents", null));
        assertEquals("", prefs.getString("IABTCF_VendorConsents", null));
        assertEquals(set(), decode("IABTCF_TCString").getPurposeConsents());
        assertEquals(set(), decode("IABTCF_TCString").getVendorConsents());
        assertEquals(set(), decode("LR_TCString_v2").getVendorConsents());
        // The revoke also leaves the deny flag set as the text "true".
        assertEquals("true", prefs.getString("LR_consent_deny", null));
    }

    @Test
    public void gdprAppliesFromConfigurationAndFromGeolocationLists() throws Exception {
        assertTrue(start());
        // With the configuration as served, GDPR applies.
        assertEquals(1, prefs.getInt("IABTCF_gdprApplies", -1));

        // Each case sets the country list, whether it includes or excludes those countries, and
        // the location the server reports. DE included at DE applies, DE included at US does not,
        // US excluded at US does not, and US excluded at FR applies.
        geoTargeting("DE", true, "DE");
        assertTrue(start());
        assertEquals(1, prefs.getInt("IABTCF_gdprApplies", -1));

        geoTargeting("DE", true, "US");
        assertTrue(start());
        assertEquals(0, prefs.getInt("IABTCF_gdprApplies", -1));
        // Where GDPR does not apply, the start reports with the display DISABLED.
        assertEquals(SdkStatus.DISABLED.getValue(), uiStateAtResult);

        geoTargeting("US", false, "US");
        assertTrue(start());
        assertEquals(0, prefs.getInt("IABTCF_gdprApplies", -1));

        geoTargeting("US", false, "FR");
        assertTrue(start());
        assertEquals(1, prefs.getInt("IABTCF_gdprApplies", -1));
    }

    @Test
    public void failedConfigurationFetchOnFirstRunReportsFalse() throws Exception {
        synchronized (StandInServer.class) {
            // An empty configurations object leaves no configuration under the app id, so a first
            // start reports false and opens no screen.
            consentStore().put("configurations", new JSONObject());
        }

        assertFalse(start());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dailyActiveLogIsSentOnceADay() throws Exception {
        // No language saved yet: the start's count waits (15 s); an update made at once counts at once.
        prefs.edit().remove("LR_language").commit();
        // Taken before the start so dailyActiveStep can spot the job that start puts in its place.
        Job before = SDK.getCoroutineJob();
        assertTrue(start());
        Job firstJob = dailyActiveStep(before);
        // The update sends the count without the start's wait, so the record arrives inside
        // await's 20 s limit.
        SDK.updateData();
        awaitRecord("dauLogs");
        await("daily-active count stored", () -> prefs.getInt("LR_daily_active_users", -1) > 0);
        // The first start's step ends after its wait, still within the 20 s limit, and adds no
        // second record.
        await("first start's daily-active step", firstJob::isCompleted);
        assertEquals(1, records("dauLogs").size());

        assertTrue(start());
        await("second start's daily-active step", dailyActiveStep(firstJob)::isCompleted);
        // A second start on the same day finishes its step without sending another record.
        assertEquals(1, records("dauLogs").size());
    }

    @Test
    public void consentLogsAreQueuedWhileLogServiceIsDownAndEachResentOnce() throws Exception {
        assertTrue(start());
        int closedPort;
        // Port 0 asks for a free port; closing the socket leaves nothing listening there, so log
        // posts fail and stay queued.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(HostOverride.PROPERTY, "http://127.0.0.1:" + closedPort);

        assertTrue(call(callback -> SDK.giveConsent(choices(set(1), null, null, null), callback)));
        await("first log queued", () -> queued() == 1);
        assertTrue(call(callback -> SDK.giveConsent(choices(set(1, 2), null, null, null), callback)));
        await("second log queued", () -> queued() == 2);
        // Neither log reached the server while it was unreachable.
        assertEquals(0, records("consentLogs").size());

        // Back again: an update and a start at once both resend the queue.
        System.setProperty(HostOverride.PROPERTY, StandInServer.url);
        SDK.updateData();
        assertTrue(start());
        // Both an update and a start run against the same queue; exactly two records afterwards
        // show that each queued log went out once.
        await("queue resent", () -> queued() == 0);
        List<JSONObject> sent = records("consentLogs");
        assertEquals(2, sent.size());
        // The second record carries the latest TC string, from the purposes {1, 2} consent.
        assertEquals(prefs.getString("IABTCF_TCString", null), sent.get(1).getString("consentString"));
    }

    private boolean start() throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        Observable.create(new SelmeMexInitAction<DialogHolder>(app, new Ref.ObjectRef<>()), Emitter.BackpressureMode.BUFFER)
                .subscribe(ready -> {
                    // Read inside onNext, so it records the display status at the moment of the
                    // result.
                    uiStateAtResult = SDK.getUiState();
                    result.set(ready);
                }, error -> result.set(false));
        await("SDK start", () -> result.get() != null);
        return result.get();
    }

    /** The daily-active step of the start just made: the job it put in place of {@code previous}. */
    private static Job dailyActiveStep(Job previous) throws InterruptedException {
        // Polls until the SDK's coroutine job is no longer the one given, then returns the new
        // one.
        await("daily-active step", () -> SDK.getCoroutineJob() != previous);
        return SDK.getCoroutineJob();
    }

    /** The consent log records queued in the SDK's database. */
    private int queued() {
        // Opened read-only by its path, apart from the SDK's own connection; log_data holds the
        // queued consent logs.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseManager.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY)) {
            return (int) DatabaseUtils.queryNumEntries(db, "log_data");
        }
    }

    private static boolean call(Consumer<ConsentCallback> call) throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        // Only the success flag is kept; the error argument is ignored.
        call.accept((success, error) -> result.set(success));
        await("consent call", () -> result.get() != null);
        return result.get();
    }

    private static ConsentData choices(Set<Integer> purposes, Set<Integer> vendors, Set<Integer> features, Set<Integer> legInt) {
        // Reorders the arguments into ConsentData's positions; the last two are left null.
        return new ConsentData(features, purposes, legInt, vendors, null, null);
    }

    private static Set<Integer> set(Integer... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    private CoreSegment decode(String key) {
        return new TcStringDecoder().decode(prefs.getString(key, null)).getCore();
    }

    private static JSONObject consentStore() throws Exception {
        return StandInServer.store.getJSONObject("consent");
    }

    private static void geoTargeting(String country, boolean include, String location) throws Exception {
        synchronized (StandInServer.class) {
            consentStore().getJSONObject("configurations").getJSONObject("YOUR_SELMEMEX_APP_ID").put("geoTargeting",
                    new JSONObject().put("allCountries", false).put("countries", new JSONArray().put(country))
                            .put("includeSelection", include));
            consentStore().put("geolocation", new JSONObject().put("country", location));
        }
    }

    /** The records of this installation (its audit id) in one of the stand-in's logs. */
    private List<JSONObject> records(String log) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        synchronized (StandInServer.class) {
            JSONArray all = consentStore().getJSONArray(log);
            for (int i = 0; i < all.length(); i++) {
                // Keeps records whose auditId equals the one in preferences now; records with any
                // other audit id in the array are skipped.
                if (all.getJSONObject(i).optString("auditId").equals(prefs.getString("LR_audit_id", null))) {
                    mine.add(all.getJSONObject(i));
                }
            }
        }
        return mine;
    }

    private JSONObject awaitRecord(String log) throws Exception {
        await(log, () -> {
            try {
                return !records(log).isEmpty();
            } catch (Exception e) {
                // Wrapped because a BooleanSupplier cannot throw a checked exception.
                throw new IllegalStateException(e);
            }
        });
        // The first matching record in the array's order.
        return records(log).get(0);
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // A 20 s deadline. Each pass idles the main looper so posted main-thread work runs while
        // background work goes on, then sleeps 10 ms.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
