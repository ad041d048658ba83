/*
 * Stand-in for the AppIntro library (com.github.appintro), which no registry here serves: only
 * what AppIntroActivity calls. The page transformers that AppIntro.setTransformer takes.
 */
package com.github.appintro

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

sealed class AppIntroPageTransformerType : ViewPager.PageTransformer {
    /**
     * While a slide scrolls, its title, image and description (its views in that order) lag
     * behind the page by a quarter, a half and three quarters of its movement.
     */
    class Parallax : AppIntroPageTransformerType() {
        override fun transformPage(page: View, position: Float) {
            val slide = page as? ViewGroup ?: return
            for (i in 0 until slide.childCount) {
                slide.getChildAt(i).translationX = position * page.width * (i + 1) / 4f
            }
        }
    }
}
