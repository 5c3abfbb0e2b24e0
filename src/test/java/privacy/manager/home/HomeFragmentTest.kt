package privacy.manager.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.privacy.manager.R
import com.selmemex.mobilesdk.LRPrivacyManagerHelper
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once for the whole class, before any test lets the SDK load from it.
            StandInServer.start()
        }

        /**
         * Expected texts shared by the tests: the description is INTRO, a resurfacing sentence, a
         * blank line and DISCLOSURE_INTRO, and the list then holds the eight DISCLOSURE rows and
         * the four TOPICS.
         */
        const val INTRO = "We and our partners store and access information on your device to run the forum and show ads."
        const val DISCLOSURE_INTRO = "Our partners process data for these purposes:"
        val DISCLOSURE = listOf(
            "Advertising based on limited data", "Store and/or access information on a device",
            "Use limited data to select advertising", "Create profiles for personalised advertising",
            "Measure forum reading", "Use precise geolocation data",
            "Actively scan device characteristics for identification", "Read the forum's sign-in device list"
        )
        val TOPICS = listOf("Your choices", "Purposes", "Special features", "Our partners")
    }

    /** The SDK that the app started loads from the stand-in and opens the privacy screen (a first run). */
    private fun sdkOpensPrivacyScreen(): Intent {
        // A new process starts with no screen shown; the loading runs on the main looper, idled below.
        LRPrivacyManagerHelper.uiPresented = false
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        // Up to 150 rounds of 100 ms, about 15 seconds; the elvis keeps an intent once seen, so a
        // later empty poll does not lose it.
        for (i in 0 until 150) {
            ShadowLooper.idleMainLooper()
            intent = app.nextStartedActivity ?: intent
            if (intent != null) break
            Thread.sleep(100)
        }
        assertNotNull("the privacy screen was not opened", intent)
        // The SDK must have asked for ParentHomeScreen and not some other screen.
        assertEquals(ParentHomeScreen::class.java.name, intent!!.component!!.className)
        return intent
    }

    /** The title, description and list rows of a privacy screen started with [intent]. */
    private fun show(intent: Intent): List<String> {
        val controller = Robolectric.buildActivity(ParentHomeScreen::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.pmHomeRv)
        // An exact 1080x20000 measure and layout makes the RecyclerView create a child for every
        // row, so childCount covers the whole list rather than only what would fit on a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val texts = listOf(screen.findViewById<TextView>(R.id.pmTitleTv).text.toString(),
            screen.findViewById<TextView>(R.id.pmTitleDescTv).text.toString()) +
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.pmItemTitleTv).text.toString() }
        // Destroying the screen lets a later show build a fresh one from the same intent.
        controller.pause().stop().destroy()
        return texts
    }

    @Test
    fun firstRunOpensPrivacyScreenWithStacksThenLooseEntriesThenTopics() {
        val texts = show(sdkOpensPrivacyScreen())
        // The expected list is the title, the description with the default resurfacing sentence, 8
        // disclosure rows and 4 topics, 14 texts in all.
        assertEquals(listOf("We value your privacy",
            "$INTRO You can change your choices at any time from the privacy link in the menu.\n\n$DISCLOSURE_INTRO")
                + DISCLOSURE + TOPICS, texts)
    }

    @Test
    fun resurfacingTextFollowsNoticeConfigAndHiddenDisclosureListsTopicsOnly() {
        val intent = sdkOpensPrivacyScreen()
        // The configuration the SDK loaded, turned into JSON so that single fields can be changed
        // and fed back.
        val served = JSONObject(LRPrivacyManagerHelper.configWrapper!!.configuration!!.toJson())
        fun showWith(resurfacing: String, hide: Boolean): List<String> {
            served.put("noticeConfig", JSONObject().put("resurfacingElaboration", resurfacing))
            served.put("disclosure", JSONObject().put("hide", hide))
            // Replacing the SDK's configuration before show means the rebuilt screen reads the
            // edited values.
            LRPrivacyManagerHelper.configWrapper!!.configuration = Configuration(served.toString().toByteArray())
            return show(intent)
        }
        assertEquals("$INTRO We will ask you again when our partners change.\n\n$DISCLOSURE_INTRO",
            showWith("custom", false)[1])
        assertEquals("$INTRO You can change your choices at any time by opening this notice again.\n\n$DISCLOSURE_INTRO",
            showWith("noToggle", false)[1])
        // With the disclosure hidden, the description is INTRO alone and the list holds only the
        // topics.
        assertEquals(listOf("We value your privacy", INTRO) + TOPICS, showWith("other", true))
    }

    @Test
    fun purposeDetailsActionShowsCountsAndPurposesAndBackReturnsHome() {
        val intent = sdkOpensPrivacyScreen()
        // The publisher locks purpose 2, so one purpose is required and the others optional.
        val served = JSONObject(LRPrivacyManagerHelper.configWrapper!!.configuration!!.toJson())
        served.getJSONObject("consentDataConfig").getJSONObject("publisher").put("lockedPurposes", JSONArray(listOf(2)))
        LRPrivacyManagerHelper.configWrapper!!.configuration = Configuration(served.toString().toByteArray())
        // Built and kept instead of going through show, so the same screen can be clicked into and
        // then backed out of.
        val screen = Robolectric.buildActivity(ParentHomeScreen::class.java, intent).setup().get()
        fun rows(): List<View> {
            val list = screen.findViewById<RecyclerView>(R.id.pmHomeRv)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        // The action view of the row titled Purposes opens the purpose details.
        rows().first { it.text(R.id.pmItemTitleTv) == "Purposes" }.findViewById<View>(R.id.pmItemActionTv).performClick()
        // The presenter goes to the details after a 10 ms wait on the main looper.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        assertEquals("Purposes", screen.window.decorView.text(R.id.pmTitleTv))
        // Four purposes with purpose 2 locked give 1 required and 4 − 1 = 3 optional.
        assertEquals("4 purposes ask for your consent: 1 required, 3 optional.", screen.window.decorView.text(R.id.pmTitleDescTv))
        // On the details screen the list rows are purposes, and the first is the one about storing
        // information on a device.
        val purpose = rows().first()
        assertEquals("Store and/or access information on a device", purpose.text(R.id.pmItemTitleTv))
        assertEquals("Cookies, device identifiers or other information can be stored or accessed on your device.", purpose.text(R.id.pmItemDescTv))
        // Going back from the details returns to the home title.
        screen.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals("We value your privacy", screen.window.decorView.text(R.id.pmTitleTv))
    }
}
