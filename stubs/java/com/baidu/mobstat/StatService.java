/*
 * Stand-in for the Baidu Mobile Stats SDK (com.baidu.mobstat), which is not served.
 * Analytics is an outside service: this sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }

    public static void onResume(Object context) {
    }

    public static void onPause(Object context) {
    }
}
