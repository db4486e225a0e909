/*
 * Shows a full-screen WebView that loads the URL given in the intent's "url" extra.
 */
package com.yx.weichat.ui.tool;

import android.os.Bundle;
import android.webkit.WebView;

import com.yx.weichat.ui.base.BaseActivity;

public class MyWebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The extra is read once at creation, so callers must put the "url" string on the intent.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
