/*
 * Stand-in for the Baidu Mobile Stats SDK (com.baidu.mobstat), which is not served.
 * Analytics is an outside service: this keeps the page visits in memory and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    /** Each call as "start:page", "end:page", "resume:Class" or "pause:Class", oldest first. */
    public static final List<String> EVENTS = new ArrayList<String>();

    public static synchronized void onPageStart(Context context, String page) {
        EVENTS.add("start:" + page);
    }

    public static synchronized void onPageEnd(Context context, String page) {
        EVENTS.add("end:" + page);
    }

    public static synchronized void onResume(Object context) {
        EVENTS.add("resume:" + context.getClass().getSimpleName());
    }

    public static synchronized void onPause(Object context) {
        EVENTS.add("pause:" + context.getClass().getSimpleName());
    }
}
