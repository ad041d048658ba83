/*
 * Holds persisted Kotpref settings: intro-shown flag, new-user flag, run count and color.
 */
package com.elnolin.app.sharedpref

import com.chibatching.kotpref.KotprefModel

object AppPref : KotprefModel(){
    var isAppIntroShown by booleanPref(false)
    var isNewUser by booleanPref(false)
    var appRunCount by intPref(1)
    var appColor by stringPref("#005e06")
}
