/*
 * Application subclass that, on process start, stores itself in a static instance and opens a
 * private SharedPreferences file named after app_name. It then initializes Kotpref, which must
 * happen before any AppPref property is read.
 */
package com.tellatra.bakeryapp.base

import android.app.Application
import android.content.SharedPreferences

import com.tellatra.bakeryapp.R
import com.chibatching.kotpref.Kotpref

class BaseApp : Application() {
    var sharedPreferences: SharedPreferences? = null
        private set

    companion object {
        var instance: BaseApp? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        sharedPreferences =
            getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)

        // using kotpref
        initializeKotPref()
    }

    private fun initializeKotPref() {
        Kotpref.init(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        if (instance != null) instance = null
    }
}
