/*
 * Common activity base whose helper passes requests to the application's single Volley queue.
 */
package com.yx.weichat.ui.base;

import android.support.v7.app.ActionBarActivity;

import com.android.volley.Request;
import com.yx.weichat.MyApplication;

public class BaseActivity extends ActionBarActivity {
    public void addDefaultRequest(Request<?> request) {
        // Needs MyApplication.onCreate to have run first, because the queue is created there.
        MyApplication.getInstance().mRequestQueue.add(request);
    }
}
