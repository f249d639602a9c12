/*
 * Sends each message to Android's Log.wtf under one fixed tag.
 */
package com.brinotro.bloknot.utils;

import android.util.Log;

public class WtfLogger {

    public static void log(String logString) {
        Log.wtf("deen812.bloknot.TAG", logString);
    }

}
