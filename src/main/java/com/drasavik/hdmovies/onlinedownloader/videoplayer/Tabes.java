/*
 * Runs an in-app browser. A WebView opens the Google home page, and the search box turns typed
 * text into a Google search URL. Link taps stay inside the WebView because the client loads them
 * itself and returns true. Pages are written to a SQLite database named "tabs": each finished page
 * goes into its history table, the floating button adds the current page to bookmarks, and the
 * new-tab menu item stores the next finished page in the tab table. The drawer is rebuilt from the
 * tab rows, and its click handler loads an entry's condensed title as a URL.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.drasavik.hdmovies.onlinedownloader.videoplayer.fav.Favorite;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.fav.History;

import java.util.Random;

/**
 * The activity holds the WebView, the drawer of saved tabs and a bottom bar, and its fields are
 * shared by the listeners created in onCreate.
 */
public class Tabes extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    EditText editText;
    ImageButton btn;
    WebView wv1;
    /**
     * url holds the last address loaded by onCreate or the search button; titlenew holds the last
     * page title read by the bookmark button or by the tab-saving client.
     */
    String url, save_url, titlenew;
    ProgressDialog progressDialog;
    /**
     * Every database write reopens the "tabs" database into this field and closes it only after a
     * successful insert.
     */
    SQLiteDatabase db_connect;
    Cursor db_cursor;
    NavigationView navigationView;
    /**
     * Kept so that saveTab can put this client back once its one-off client has stored a tab row.
     */
    WebViewClient main_client;


    /**
     * The shop entry does nothing but report the selection as handled, gifts opens Favorite and
     * profile opens History; any other id returns false, so that item is not shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:

                    return true;

                case R.id.navigation_gifts:

                    Intent intent4 = new Intent(Tabes.this,Favorite.class);
                    startActivity(intent4);
                    return true;

                case R.id.navigation_profile:
                    Intent intent = new Intent(Tabes.this,History.class);
                    startActivity(intent);
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabes);
        // Keeps the soft keyboard hidden when the activity opens, even though the search EditText
        // can take focus.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar = findViewById(R.id.toolbar_1);

        setSupportActionBar(toolbar);
        closeKeyboard();
        this.progressDialog = new ProgressDialog(this);
        // The dialog stays on screen until the WebView client dismisses it when a page starts
        // loading.
        this.progressDialog.setMessage("Loading...");
        // The dialog is dismissed by onPageStarted, so it stays up until the first page begins
        // loading.
        this.progressDialog.show();

        wv1 = findViewById(R.id.webViewNew_1);
        wv1.setWebViewClient(new MyBrowser());
        editText = findViewById(R.id.editTextValSearch_1);
        btn = findViewById(R.id.imageBtnSearch_11);
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript runs on every page this WebView loads, including pages reached from search
        // results.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.url = "https://www.google.com/";
        wv1.loadUrl(url);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String search_value = editText.getText().toString();
                // Uri.encode escapes spaces and reserved characters, so typing "cat videos" gives
                // the query "q=cat%20videos".
                url = "https://www.google.com/search?q="+Uri.encode(search_value);
                wv1.loadUrl(url);
                // loadUrl returns before the new page loads, so the title and URL stored here are
                // those of the page still on screen; the finished search page is logged again by
                // onPageFinished.
                historyStore();

            }
        });

        wv1.setWebViewClient(main_client = new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading the URL in the same view and returning true keeps every link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Dismisses the "Loading..." dialog from onCreate; a later page start dismisses a
                // dialog that is already hidden.
                progressDialog.dismiss();
            }
            // Each finished page adds a history row through historyStore while this client is
            // installed.
            public void onPageFinished(WebView view, String url) {
                Tabes.this.historyStore();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error text is only shown as a toast; nothing is retried or recorded.
                Toast.makeText(Tabes.this,"Error:" + description, Toast.LENGTH_SHORT).show();
            }

        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // getTitle and getUrl can return null before any page has loaded, and
                // String.valueOf then stores them as the text "null".
                titlenew = wv1.getTitle();String link_val = wv1.getUrl();
                Toast.makeText(Tabes.this,"Bookmark Added Successfully...", Toast.LENGTH_SHORT).show();
                db_connect = openOrCreateDatabase("tabs", MODE_PRIVATE,null);
                try
                {
                    // The insert is positional, so the bookmarks table must have exactly two
                    // columns: the first receives the title and the second the link.
                    String insert_query = "insert into bookmarks values (?,?)";
                    db_connect.execSQL(insert_query, new Object[]{String.valueOf(titlenew), String.valueOf(link_val)});
                    db_connect.close();
                } catch (Exception e) {}
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle wires the toolbar's drawer icon to open and close the drawer, and syncState
        // matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Fills the drawer from the tab table before the "Home" rename below, which needs those
        // entries to exist.
        addItemsRunTime(navigationView);

        try
        {
            // Index 1 only exists when at least two tab rows were loaded; otherwise the exception
            // is ignored. The entry keeps its link as its condensed title.
            navigationView.getMenu().getItem(1).setTitle("Home");
        } catch (Exception e) {}

        // Drawer entries hold the saved tab links as their titles
        navigationView.setNavigationItemSelectedListener
                (new NavigationView.OnNavigationItemSelectedListener() {
                    // This listener replaces the activity's own one set just above, so drawer taps
                    // load links instead of only closing the drawer.
                    public boolean onNavigationItemSelected(MenuItem item) {
                        try
                        {
                            // Checking the item highlights the tapped tab in the drawer.
                            item.setChecked(true);
                            drawer.closeDrawers();
                            int id = item.getItemId();
                            String link_val = String.valueOf(item.getTitleCondensed());
                            // The condensed title of a drawer item is the stored link, so loading
                            // it reopens that tab, the renamed "Home" entry too.
                            wv1.loadUrl(link_val);
                        }
                        catch (Exception e) {
                        }
                        // The tap counts as handled even when loading threw and the exception was
                        // ignored.
                        return true;
                    }
                });

        BottomNavigationView v = findViewById(R.id.navigation_1);
        v.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    }

    public void closeKeyboard()
    {
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // the result depends on the keyboard's state at the time of the call.
        InputMethodManager controlInputMethod = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        controlInputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Rebuilds the drawer menu from every row of the tab table in cursor order, giving the entries
     * ids 1, 2, 3 and so on within group1.
     */
    private void addItemsRunTime(NavigationView navView) {
        Menu menu = navView.getMenu();
        // Clearing first keeps entries from piling up when saveTab calls this method again.
        menu.clear();
        int i=1;
        try {
            SQLiteDatabase db_connect = openOrCreateDatabase("tabs", MODE_PRIVATE, null);
            Cursor rs = db_connect.rawQuery("select * from tab", null);
            while (rs.moveToNext()) {
                // getColumnIndexOrThrow throws when the table lacks a title or link column; the
                // catch then ends the loop, and only the entries added before the failure remain.
                String title = rs.getString(rs.getColumnIndexOrThrow("title"));
                String link = rs.getString(rs.getColumnIndexOrThrow("link"));
                // The link, not the title, becomes the visible label and the condensed title,
                // which the drawer click handler loads as a URL.
                menu.add(R.id.group1, i, 0, link).setTitleCondensed(link);
                i=i+1;
            }
            rs.close();
            db_connect.close();
        } catch(Exception e){}

        // When the NavigationView has a ListView child, its wrapped adapter is told that the data
        // changed so the new entries are drawn; the cast requires that ListView's adapter to be a
        // HeaderViewListAdapter.
        int childCount = navView.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View child = navView.getChildAt(i2);
            if (child != null && (child instanceof ListView)) {
                ListView menuView = (ListView) child;
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) menuView.getAdapter();
                ((BaseAdapter) adapter.getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer absorbs the back press; otherwise the default back handling runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tabes, menu);

        // MenuBuilder is a restricted support-library class, hence the lint suppression;
        // setOptionalIconsVisible shows icons beside the overflow item titles.
        if(menu instanceof MenuBuilder){
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.new_tab) {

            Toast.makeText(this,"New Tab Added...", Toast.LENGTH_SHORT).show();
            // saveTab must run before loadUrl, so that its one-off client catches onPageFinished
            // for the search page that loadUrl starts.
            saveTab("Home Tab","");

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                wv1.loadUrl("https://www.google.com/search?q=");
            }
            else
            {
                wv1.loadUrl("https://www.google.com/search?q=");
            }

        }

        if (id == R.id.add_bookmark) {
            Intent intent = new Intent(Tabes.this,Favorite.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.incognito) {
            Intent intent = new Intent(Tabes.this,Incognito.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.copy_link) {
            Toast.makeText(this,"Copied...", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (id == R.id.share_me) {

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // getPackageName makes the Play Store link point at whatever package this app is
            // installed as.
            String shareBody = "Recommended this app for you..\n"+"https://play.google.com/store/apps/details?id="+getPackageName();
            String shareSub = "Install this app";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // createChooser lets the user pick the sharing app each time, under the title "Share
            // via".
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
            return true;
        }

        if (id == R.id.history) {
            Intent intent = new Intent(Tabes.this,History.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.bookmarks) {
            Intent intent = new Intent(Tabes.this,Favorite.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.downloadme) {
            Intent intent = new Intent(Tabes.this,Tutorial.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only closes the drawer; the listener installed later in onCreate handles tab loading.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void historyStore()
    {
        // Appends the WebView's current title and URL to the two-column history table; null values
        // are stored as the text "null", and a failed insert is ignored.
        String ftitle = wv1.getTitle();
        String link_val = wv1.getUrl();
        db_connect = openOrCreateDatabase("tabs", MODE_PRIVATE,null);
        try
        {
            String insert_query = "insert into history values (?,?)";
            db_connect.execSQL(insert_query, new Object[]{String.valueOf(ftitle), String.valueOf(link_val)});
            db_connect.close();
        }
        catch (Exception e) {
        }
    }

    /**
     * Swaps in a client that saves the next finished page as a tab row, then puts back the one
     * from onCreate.
     */
    public void  saveTab(String new_link, String new_link_val)
    {
        wv1.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                titlenew = view.getTitle();
                Random r = new Random();

                // nextInt(61) gives 0 to 60, so the suffix runs from 20 to 80; a page titled
                // "News" might be stored as "News47".
                int randomNumber = r.nextInt(81 - 20) + 20;
                String finaltxt = titlenew+randomNumber;

                // The URL passed to onPageFinished is stored, not wv1.getUrl.
                String link_val = url;
                db_connect = openOrCreateDatabase("tabs", MODE_PRIVATE,null);
                try
                {
                    String insert_query = "insert into tab values (?,?)";
                    db_connect.execSQL(insert_query, new Object[]{finaltxt, String.valueOf(link_val)});
                    db_connect.close();
                }
                catch (Exception e) {
                }
                // Putting main_client back after the first finished page makes this a one-shot
                // capture; later pages return to history logging.
                view.setWebViewClient(main_client); } });
        // Runs at once, before the new page finishes, so the drawer shows only the rows already in
        // the tab table.
        addItemsRunTime(navigationView);
    }

    /**
     * This client keeps link navigation inside the view by loading each URL itself and returning
     * true.
     */
    private class MyBrowser extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer, else walks WebView history first, then closes the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
                        onBackPressed();
                    } else if (wv1.canGoBack()) {
                        wv1.goBack();
                    } else {
                        finish();
                    }
                    // Returning true consumes the back key, so super.onKeyDown and the default
                    // back handling do not also run.
                    return true;
            }
        }
        // Other keys and key-up events go to the default handling.
        return super.onKeyDown(keyCode, event);
    }



}
