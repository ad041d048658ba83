/*
 * Shows a three-slide intro with a parallax transition. When the user skips or finishes it, the
 * activity records that in AppPref and opens MainActivity. Skip and Done share one sequence: mark
 * the intro as shown, start MainActivity, then finish this activity. isShown exposes the same
 * persisted flag that this sequence writes.
 */
package com.tellatra.bakeryapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.elnolin.app.sharedpref.AppPref
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroFragment
import com.github.appintro.AppIntroPageTransformerType

class AppIntroActivity : AppIntro() {
    companion object{
        /**
         * Skip and Done both use it to leave the intro.
         */
        fun startMainActivity(context: Context){
            context.startActivity(Intent(context,MainActivity::class.java))
        }
        /**
         * Returns the flag that onSkipPressed and onDonePressed set to true. It stays false until
         * one of them runs, because its default is false.
         */
        fun isShown():Boolean{
            return AppPref.isAppIntroShown
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTransformer(
                AppIntroPageTransformerType.Parallax()
        )

        // Here we will implement the first three sliders.
        addIntroFragments()
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        // The flag is saved before leaving, so isShown reports true on later launches. finish()
        // then closes the intro so Back does not return to it.
        AppPref.isAppIntroShown = true
        startMainActivity(this)
        finish()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        AppPref.isAppIntroShown = true
        startMainActivity(this)
        finish()
    }

    /**
     * Adds the slides in display order. Each slide parses its colors with Color.parseColor, which
     * throws on a malformed string, and uses the same font for the title and the description.
     */
    private fun addIntroFragments(){
        // first
        addSlide(AppIntroFragment.newInstance(
                title = "Title One ",
                description = "First Description. ",
                imageDrawable = R.drawable.ic_cheesecake,
                titleColor = Color.parseColor("#81d4fa"),
                descriptionColor = Color.parseColor("#81d4fa"),
                backgroundColor = Color.parseColor("#004d40"),
                descriptionTypefaceFontRes = R.font.louis,
                titleTypefaceFontRes = R.font.louis))

        // second
        addSlide(AppIntroFragment.newInstance(
                title = "Title Two",
                description = "Second Description. ",
                imageDrawable = R.drawable.ic_lollipop,
                titleColor = Color.parseColor("#a5d6a7"),
                descriptionColor = Color.parseColor("#a5d6a7"),
                backgroundColor = Color.parseColor("#1a237e"),
                descriptionTypefaceFontRes = R.font.louis,
                titleTypefaceFontRes = R.font.louis
        ))


        // third
        addSlide(AppIntroFragment.newInstance(
                title = "Title Three",
                description = "That's it..it ends here.",
                imageDrawable = R.drawable.ic_strawberry_cake,
                titleColor = Color.parseColor("#ffcc80"),
                backgroundColor = Color.parseColor("#1b5e20"),
                descriptionColor = Color.parseColor("#ffcc80"),
                descriptionTypefaceFontRes = R.font.louis,
                titleTypefaceFontRes = R.font.louis
        ))

    }
}
