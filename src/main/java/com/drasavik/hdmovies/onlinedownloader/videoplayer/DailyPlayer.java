/*
 * Plays or browses a page in a WebView and drives one floating download button whose behavior
 * depends on the shared ConfigData.DOWNLOAD_MODE. onCreate reads the extras "val", "val1" and
 * "val2" to pick the start page. matchUrl then sets DOWNLOAD_MODE and the button tint, first for
 * that page and again at each page start, so the button follows the page being loaded. A click
 * dispatches on that mode: a lookup through getData, the DownloadFb screen, or a dialog. Each
 * finished page is written to the history table by historyStore, and the back key walks the
 * WebView history before closing the screen.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.fav.Favorite;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.fav.History;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.model.ConfigData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyPlayer extends Activity {

    WebView wv1;
    ImageButton search;
    EditText editText;
    FloatingActionButton fab;
    /**
     * Holds the "val1" extra. In matchUrl, "allow" selects the lookup mode, and any other value,
     * including the empty string, falls back to mode 101.
     */
    String val1;
    String url, url_down, link;
    /**
     * Word that matchUrl searches for. It stays "facebook.com" for the "6" search and for the
     * default embed page, so those pages get mode 100 only when their address contains it.
     */
    String matchWord = "facebook.com";
    ProgressDialog progressDialog;

    SQLiteDatabase db_connect;
    Cursor db_cursor;
    ClipboardManager clipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_view);

        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Bundle bundle = getIntent().getExtras();

        progressDialog = new ProgressDialog(DailyPlayer.this);
        progressDialog.setMessage("Loading...");
        // Shown before any page loads; the first onPageStarted dismisses it.
        progressDialog.show();

        fab = findViewById(R.id.fab_down);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DOWNLOAD_MODE is set by matchUrl: 1 runs the fetch, 100 opens DownloadFb, 101
                // shows the dialog, and 2 or other values do nothing.
                if (ConfigData.DOWNLOAD_MODE == 1) {
                    // getData returns before its request completes; its response opens the link.
                    getData(url_down);
                } else if (ConfigData.DOWNLOAD_MODE == 100) {

                    Intent it = new Intent(DailyPlayer.this, DownloadFb.class);
                    startActivity(it);
                } else if (ConfigData.DOWNLOAD_MODE == 101) {
                    // custom dialog
                    CustomDialogClass cdd = new CustomDialogClass(DailyPlayer.this);
                    cdd.show();


                }

            }
        });
        editText = findViewById(R.id.editTextValSearchPlayer);
        search = findViewById(R.id.imageBtnSearchPlayer);

        wv1 = findViewById(R.id.webViewNew);
        wv1.setWebViewClient(new MyBrowser());

        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Selects the start page: "1" to "6" pick a site or a search, and anything else is treated
        // as a video id. The launching intent must carry extras.
        String text = bundle.getString("val");
        val1 = bundle.getString("val1"); // key val1

        // The catch covers a missing "val1"; a null value leaves DOWNLOAD_MODE unchanged.
        try {
            if (!val1.equals("")) {
                if (val1.equals("allow")) {
                    ConfigData.DOWNLOAD_MODE = 1;
                }
            }
        } catch (Exception e) {

        }

        url = "https://www.dailymotion.com/embed/video/" + text;
        // Built once here from the embed address, which is appended unencoded. Later navigation
        // and the branches below do not change it, so mode 1 always looks up this address.
        url_down = "https://www.saveoffline.com/process/?url=" + url;


        if (text.equals("1")) {
            ConfigData.DOWNLOAD_MODE = 2;
            url = "https://www.facebook.com/";
            matchWord = "facebook.com";
            matchUrl(url, matchWord);


        } else if (text.equals("2")) {
            ConfigData.DOWNLOAD_MODE = 2;
            url = "https://www.twitter.com";
            matchWord = "twitter.com";
            matchUrl(url, matchWord);
        } else if (text.equals("3")) {

            ConfigData.DOWNLOAD_MODE = 2;
            url = "https://www.dailymotion.com";
            matchWord = "dailymotion.com";
            matchUrl(url, matchWord);
        } else if (text.equals("4")) {

            ConfigData.DOWNLOAD_MODE = 2;
            url = "https://www.instagram.com/?hl=en";
            matchWord = "instagram.com";
            matchUrl(url, matchWord);
        } else if (text.equals("5")) {
            ConfigData.DOWNLOAD_MODE = 2;
            url = "https://vimeo.com/";
            matchWord = "vimeo.com";
            matchUrl(url, matchWord);
        } else if (text.equals("6")) {

            // The "val2" extra is the query; Uri.encode turns "cat videos" into "cat%20videos".
            String textName = bundle.getString("val2");
            url = "https://www.google.com/search?q=" + Uri.encode(textName);
            matchUrl(url, matchWord);
        }else {
            // The embed page does not contain "facebook.com", so its mode and tint come from val1.
            matchUrl(url, matchWord);
        }

        wv1.loadUrl(url);
        wv1.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);


            }

            // Returning true after loading the address keeps every followed link inside this
            // WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Re-evaluates the mode for each new page address against the matchWord chosen in
                // onCreate, so navigating onto a page containing that word switches the button to
                // mode 100.
                matchUrl(url, matchWord);
                // dismiss() is called on every page start; calls after the first have no effect.
                progressDialog.dismiss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished load adds a row, so reloading a page records it again.
                historyStore();
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(DailyPlayer.this, "Error:" + description, Toast.LENGTH_SHORT).show();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is passed to MainActivity as "val" instead of being loaded here.
                String val = editText.getText().toString();
                Intent it = new Intent(DailyPlayer.this, MainActivity.class);
                it.putExtra("val", val);
                startActivity(it);
            }
        });

        BottomNavigationView navigation = findViewById(R.id.navigation_player);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    }

    private class MyBrowser extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    // for add to history database
    public void historyStore() {
        String title = wv1.getTitle();
        String url_c = wv1.getUrl();
        // Opens or creates the private "tabs" database on each call. The insert needs a history
        // table with two columns; if the table is missing or has another shape, execSQL throws and
        // the row is dropped without a message.
        db_connect = DailyPlayer.this.openOrCreateDatabase("tabs", MODE_PRIVATE, null);
        try {
            // Bound arguments keep quotes in a page title from breaking the statement.
            String sql = "insert into history values (?,?)";
            db_connect.execSQL(sql, new Object[]{title, url_c});
            db_connect.close();
        } catch (Exception e) {

        }
    }

    /**
     * Sends a GET to url and expects JSON shaped like {"urls":[{"id":...}]}, then opens the first
     * entry's id with ACTION_VIEW. A response without that shape, or an empty array, lands in the
     * catch and shows the exception in a toast. A missing viewer app is ignored without a message.
     */
    private void getData(String url) {
        final ProgressDialog progressDialog;
        // A local dialog, separate from the page-loading dialog held in the field.
        progressDialog = new ProgressDialog(DailyPlayer.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Each call builds a new request queue, stopped once the request is answered.
        final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.cancel();
                queue.stop();

                try {
                    Toast.makeText(DailyPlayer.this, "Loading...", Toast.LENGTH_SHORT).show();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray getArray = jsonObject.getJSONArray("urls");

                    // Only the first entry is used; later entries are ignored.
                    JSONObject jsonObject1 = getArray.getJSONObject(0);
                    link = jsonObject1.getString("id");

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (ActivityNotFoundException e) {
                    }
                } catch (Exception e) {
                    Toast.makeText(DailyPlayer.this, "Error:" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                queue.stop();
                Toast.makeText(DailyPlayer.this, "Error:" + error, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Three items open Tabes, Favorite and History on top of this screen. Returning true marks the
     * item as selected, and any other id returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    Intent intent = new Intent(DailyPlayer.this, Tabes.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_gifts:
                    Intent intent1 = new Intent(DailyPlayer.this, Favorite.class);
                    startActivity(intent1);
                    return true;
                case R.id.navigation_profile:
                    Intent intent2 = new Intent(DailyPlayer.this, History.class);
                    startActivity(intent2);
                    return true;
            }
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Handle the back button
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //Check if the key event was the Back button and if there's history
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                // Back pops the WebView history first and closes the activity only when no history
                // is left. The event is consumed either way.
                if (wv1.canGoBack()) {
                    wv1.goBack();

                } else { //If no backward history of webview, finish activity.
                    finish();
                }

                return true;
            }
        }
        // Other keys and key-up events get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public void matchUrl(String s, String matchWord) {
        String patternString = "[^.]*" + Pattern.quote(matchWord) + "[^.]*\\.?";
        Pattern pattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(s);

        if (matcher.find()) {
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F38E1B")));
            ConfigData.DOWNLOAD_MODE = 100;
        } else if (!val1.equals("")) {
            if (val1.equals("allow")) {
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F38E1B")));
                ConfigData.DOWNLOAD_MODE = 1;
            } else {
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#959595")));
                ConfigData.DOWNLOAD_MODE = 101;
            }
        } else {
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#959595")));
            ConfigData.DOWNLOAD_MODE = 101;
        }


    }
}
