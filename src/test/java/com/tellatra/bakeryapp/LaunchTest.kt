/*
 * Defines launch(), which the intro and Utils tests also use, and tests where the launcher leads.
 * With cleared preferences, MainActivity finishes and starts the intro. Once the intro is marked
 * as seen, MainActivity stays, shows its title and counts the run. At a run count of 15, it also
 * asks for a review and switches to a white, light status bar.
 */
package com.tellatra.bakeryapp

import android.app.Activity
import android.graphics.Color
import android.view.View

import com.elnolin.app.sharedpref.AppPref
import com.tellatra.bakeryapp.base.BaseApp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Starts the activity that the manifest names as the launcher, as a device would. */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // The launcher comes from the merged manifest, so these tests follow whatever activity it
    // names. The !! fails if the package has no launch intent.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val launcher = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    // setup() takes the activity through create, start and resume, so onCreate has run, and any
    // handover has happened, before the activity is returned.
    return Robolectric.buildActivity(launcher, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Before
    fun clearPrefs() = AppPref.clear()

    @Test
    fun firstLaunchOpensTheIntro() {
        // The manifest makes Robolectric create BaseApp as the application.
        assertTrue(RuntimeEnvironment.getApplication() is BaseApp)
        val main = launch()
        assertTrue(main is MainActivity && main.isFinishing)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(AppIntroActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun launchAfterTheIntroShowsTheMainScreenAndCountsTheRun() {
        AppPref.isAppIntroShown = true
        val main = launch()
        assertFalse(main.isFinishing)
        assertEquals("BakeryApp", (main as MainActivity).supportActionBar!!.title)
        // One launch from cleared preferences is expected to leave the count at 2.
        assertEquals(2, AppPref.appRunCount)
    }

    @Test
    fun fifteenthRunAsksForAReviewAndLightensTheStatusBar() {
        AppPref.isAppIntroShown = true
        AppPref.appRunCount = 15
        val window = launch().window
        // CoreComponents moves the count past 15 after asking; MainActivity then counts the run.
        assertEquals(17, AppPref.appRunCount)
        // ShadowLog keeps what was logged through android.util.Log, so the review request is
        // detected by a message under the PlayCore tag.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg })
        assertEquals(Color.WHITE, window.statusBarColor)
        // Equality means the light status bar flag is the only system UI flag set.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, window.decorView.systemUiVisibility)
    }
}
