/*
 * Shows the web address passed under the extra "key" in a JavaScript-enabled WebView. Links the
 * page follows are loaded inside that view.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Download extends Activity {
    WebView wv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download);

        //key get
        Intent it = getIntent();
        Bundle bundle = it.getExtras();
        // The launching intent must carry extras. The "key" string is loaded unchanged as the
        // address.
        String val = bundle.getString("key");

        wv1 = findViewById(R.id.webViewNew_download);
        wv1.setWebViewClient(new MyBrowser());

        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        wv1.loadUrl(val);
    }

    private class MyBrowser extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
