/*
 * Browses Google in a WebView with a search box and a bottom navigation bar. Unlike the player
 * screen, it records no history, because its onPageFinished does nothing. A progress dialog shown
 * in onCreate is dismissed by the first page start. Searches build a Google query from the typed
 * text and load it in the same view, and links followed from a page stay inside that view.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.drasavik.hdmovies.onlinedownloader.videoplayer.fav.Favorite;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.fav.History;

public class Incognito extends AppCompatActivity {
    WebView wv1;
    ImageButton btn;
    EditText editText;
    /**
     * Last address requested: the start page, then each search. Followed links do not update it.
     */
    String url;

    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incognito);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        progressDialog = new ProgressDialog(Incognito.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        wv1 = findViewById(R.id.webViewNew_1);
        wv1.setWebViewClient(new MyBrowser());
        wv1.setBackgroundColor(Color.BLACK);

        editText = findViewById(R.id.editTextValSearch_1);
        btn = findViewById(R.id.imageBtnSearch_11);

        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        url = "https://www.google.com/";
        wv1.loadUrl(url);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String val = editText.getText().toString();
                url = "https://www.google.com/search?q=" + Uri.encode(val);
                wv1.loadUrl(url);
            }
        });

        wv1.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);


            }
            // Returning true after loadUrl keeps each followed link in this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // dismiss runs on every page start; only the first call has a dialog to close.
                progressDialog.dismiss();
            }

            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
            {
                // Shows the description the WebView reports for the failed load.
                Toast.makeText(Incognito.this, "Error:" + description, Toast.LENGTH_SHORT).show();
            }
            // Left empty, so no page is written to the history table here.
            public void onPageFinished(WebView view, String url){
            }
        });


        BottomNavigationView navigation = findViewById(R.id.navigation_1);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    private class MyBrowser extends WebViewClient
    {
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Favorite and History open on top of this screen; unknown ids return false, so the item is
     * not selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                // Selecting this item marks it as selected without opening another screen.
                case R.id.navigation_shop:
                    return true;
                case R.id.navigation_gifts:
                    Intent intent1 = new Intent(Incognito.this, Favorite.class);
                    startActivity(intent1);
                    return true;
                case R.id.navigation_profile:
                    Intent intent2 = new Intent(Incognito.this, History.class);
                    startActivity(intent2);
                    return true;
            }
            return false;
        }
    };
}
