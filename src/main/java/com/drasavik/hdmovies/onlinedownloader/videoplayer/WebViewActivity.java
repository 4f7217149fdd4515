/*
 * Shows a WebView created in code as the activity's whole content, with no page loaded and no
 * client set.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView wv = new WebView(this);
        setContentView(wv);
    }
}
