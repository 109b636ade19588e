/*
 * Forwards a tag and message, unchanged, to Android's debug-level log.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.Utils;

import android.util.Log;

public class LogUtils {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
