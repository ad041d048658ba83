/*
 * String constants; RootDirectoryBills is a path format that takes the app name.
 */
package com.tellatra.bakeryapp.utils;

public class AppConstants {
    public static final String PREF_STORE_RUN = "APP_RUN_COUNT";
    public static String RootDirectoryBills = "/%s/Bills/";

}
