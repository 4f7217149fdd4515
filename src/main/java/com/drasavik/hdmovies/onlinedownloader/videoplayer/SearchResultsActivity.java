package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a saved bookmark or history link ("val") in a WebView that keeps links in the app.
 */
public class SearchResultsActivity extends Activity {
    WebView wv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the download layout; its WebView id is webViewNew_download.
        setContentView(R.layout.download);

        wv1 = findViewById(R.id.webViewNew_download);
        wv1.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps followed links in this WebView, not
            // in another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.loadUrl(getIntent().getStringExtra("val"));
    }
}
