/*
 * Robolectric tests of the intro that a first launch hands over to. Each test clears the
 * preferences, so launch() finishes MainActivity and records the intent for AppIntroActivity,
 * which openIntro then starts. shown() idles the main looper and draws the window before searching
 * for text, so the pager has settled on its current slide. The tests check the first slide's
 * colours and font, paging with Next and the parallax, and that Skip or Done saves the intro as
 * seen and passes control to MainActivity.
 */
package com.tellatra.bakeryapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView

import java.time.Duration

import androidx.core.content.res.ResourcesCompat

import com.elnolin.app.sharedpref.AppPref

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroTest {
    @Before
    fun clearPrefs() = AppPref.clear()

    private fun openIntro(): Activity {
        // Building the intro from the very intent MainActivity recorded tests that handover,
        // rather than an intent made by hand.
        val next = shadowOf(launch()).nextStartedActivity
        return Robolectric.buildActivity(AppIntroActivity::class.java, next).setup().get()
    }

    /** The shown view whose text is exactly this, on screen now. */
    private fun Activity.shown(text: String): View {
        // A second of idling lets posted work and the pager's page change run before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = window.decorView
        // Drawing runs the pager's scroll to the page it was sent to.
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT also matches views that merely contain the text, so the filter
        // below keeps only exact text on a view that is shown and visible on screen. That drops
        // the pager's neighbouring slides, which are laid out off screen. single then fails if no
        // view or more than one view is left.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.single { (it as TextView).text == text && it.isShown && it.getGlobalVisibleRect(Rect()) }
    }

    private fun assertLeftForTheMainScreen(intro: Activity) {
        // Leaving must save the flag, start MainActivity and finish the intro. A fresh launch then
        // stays on the main screen instead of going back to the intro.
        assertTrue(AppPref.isAppIntroShown)
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
        assertFalse(launch().isFinishing)
    }

    @Test
    fun introPagesThroughItsSlides() {
        val intro = openIntro()
        val title = intro.shown("Title One ") as TextView
        assertEquals(0xff81d4fa.toInt(), title.currentTextColor)
        assertSame(ResourcesCompat.getFont(intro, R.font.louis)!!, title.typeface)
        intro.shown("First Description. ")
        // The title's parent is the slide's layout, whose background carries the slide colour.
        assertEquals(0xff004d40.toInt(), ((title.parent as View).background as ColorDrawable).color)
        intro.shown("Next").performClick()
        intro.shown("Title Two")
        // The parallax transformer keeps moving slide one's title as the slide leaves.
        assertNotEquals(0f, title.translationX)
    }

    @Test
    fun skipLeavesTheIntroForGood() {
        val intro = openIntro()
        intro.shown("Skip").performClick()
        assertLeftForTheMainScreen(intro)
    }

    @Test
    fun doneOnTheLastSlideLeavesTheIntroForGood() {
        val intro = openIntro()
        intro.shown("Next").performClick()
        // With three slides, two Next clicks reach the last one, where the same button reads Done.
        intro.shown("Next").performClick()
        intro.shown("Done").performClick()
        assertLeftForTheMainScreen(intro)
    }
}
