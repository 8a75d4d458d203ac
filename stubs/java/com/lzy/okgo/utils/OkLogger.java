// Stand-in for OkGo's OkLogger (not served by any registry): logs to logcat under the tag "OkGo".
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {
    public static void e(String msg) {
        Log.e("OkGo", msg);
    }
}
