package com.tellatra.bakeryapp

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.elnolin.app.sharedpref.AppPref
import com.tellatra.bakeryapp.base.CoreComponents

class MainActivity : AppCompatActivity() {

    /**
     * Until the intro has been seen, the launcher hands over to it. Otherwise the main screen
     * starts its core components and counts this run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AppIntroActivity.isShown()) {
            startActivity(Intent(this, AppIntroActivity::class.java))
            finish()
            return
        }
        CoreComponents().onCreate(this)
        AppPref.appRunCount = AppPref.appRunCount + 1
    }
}
