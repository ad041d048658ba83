/*
 * Per-activity helper whose onCreate stores the context, loads the primary color from AppPref and
 * styles the status bar. On every fifteenth run count it starts the Play in-app review flow. The
 * context must be an AppCompatActivity, because both the status-bar step and the review launch
 * cast it.
 */
package com.tellatra.bakeryapp.base

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.elnolin.app.sharedpref.AppPref
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

open class CoreComponents {
    @JvmField
    var primaryColor = 0
    private lateinit var context: Context
    private lateinit var manager: ReviewManager

    fun onCreate(context: Context) {
        this.context = context
        primaryColor = Color.parseColor(AppPref.appColor)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = (context as AppCompatActivity).window
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }
        // Example: appRunCount 15 gives 15 % 15 == 0, so a review is requested and the count
        // becomes 16. Nothing here increments any other value.
        if (AppPref.appRunCount % 15 == 0) {
            askForReview()
            AppPref.appRunCount = AppPref.appRunCount + 1
        }
    }

    private fun askForReview() {
        // In-App-Review request
        manager = ReviewManagerFactory.create(context)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                runReviewFlow(reviewInfo)
            }
        }
    }

    private fun runReviewFlow(reviewInfo: ReviewInfo) {
        val flow = manager.launchReviewFlow(context as AppCompatActivity, reviewInfo)
        flow.addOnCompleteListener { }
    }
}
