/*
 * Stand-in for the AppIntro library (com.github.appintro), which no registry here serves: only
 * what AppIntroActivity calls. The intro screen, built in code: a pager of the added slides, a
 * Skip button, and a Next button that reads Done on the last slide.
 */
package com.github.appintro

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

abstract class AppIntro : AppCompatActivity() {
    private val slides = mutableListOf<Fragment>()
    private lateinit var pager: ViewPager
    private lateinit var nextButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fixed id, so that the pager's slides find their container again when recreated.
        pager = ViewPager(this).apply { id = android.R.id.list }
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = slides.size
            override fun getItem(position: Int) = slides[position]
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showNextOrDone()
        })
        val skipButton = Button(this).apply {
            text = "Skip"
            setOnClickListener { onSkipPressed(currentSlide()) }
        }
        nextButton = Button(this).apply {
            setOnClickListener {
                if (isLastSlide()) onDonePressed(currentSlide()) else pager.currentItem = pager.currentItem + 1
            }
        }
        val buttons = LinearLayout(this).apply {
            addView(skipButton, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(nextButton, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(pager, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(buttons, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        })
        showNextOrDone()
    }

    /** Appends a slide after those already added. */
    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        pager.adapter!!.notifyDataSetChanged()
        showNextOrDone()
    }

    fun setTransformer(appIntroTransformer: AppIntroPageTransformerType) {
        pager.setPageTransformer(true, appIntroTransformer)
    }

    open fun onSkipPressed(currentFragment: Fragment?) {}

    open fun onDonePressed(currentFragment: Fragment?) {}

    private fun currentSlide() = slides.getOrNull(pager.currentItem)

    private fun isLastSlide() = pager.currentItem >= slides.size - 1

    private fun showNextOrDone() {
        nextButton.text = if (isLastSlide()) "Done" else "Next"
    }
}
