/* Stand-in for the Umeng analytics SDK (not served): logs each call. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Only logs each call; Umeng's SDK records these as analytics.
 */
public class MobclickAgent {
    public static void onPageStart(String page) {
        Log.i("MobclickAgent", "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i("MobclickAgent", "onPageEnd " + page);
    }

    public static void onResume(Context context) {
        Log.i("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}
