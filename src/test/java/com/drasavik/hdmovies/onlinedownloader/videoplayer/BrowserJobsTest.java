/*
 * Robolectric tests that drive DailyPlayer, Tabes and Incognito as a user would. They click
 * buttons and menu items and call the WebView client's page callbacks by hand. They then check the
 * page each WebView was last asked to load, the rows left in the "tabs" database and the next
 * activity started. setUp launches MainActivity first so the tables exist. The static helpers are
 * shared with ScreensTest and VideoJobsTest, and next() consumes started intents one at a time, so
 * each check must follow the order in which screens were started.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import static com.drasavik.hdmovies.onlinedownloader.videoplayer.VideoJobsTest.next;
import static com.drasavik.hdmovies.onlinedownloader.videoplayer.VideoJobsTest.startDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;

import com.drasavik.hdmovies.onlinedownloader.videoplayer.fav.Favorite;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.fav.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 5, 6 and 8 to 11: sites in DailyPlayer, and the Tabes and Incognito browsers. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {
    /**
     * A single back-key press passed straight to onKeyDown, reused for every back press in these
     * tests.
     */
    static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    MainActivity main;

    @Before
    public void setUp() throws IOException {
        startDevice();
        // Launched so the tab, bookmarks and history tables exist; tests also click its buttons.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the screen has laid out its views and made its
        // first loadUrl call before a test looks at it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page that the screen's WebView was last asked to load. */
    static String loaded(Activity screen, int webView) {
        // Reads the shadow's record of the last loadUrl call; nothing is fetched, so this only
        // shows what the screen asked for.
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    /** Calls the WebView's client as the WebView does when a page has loaded. */
    static void finishPage(Activity screen, int webView, String url) {
        WebView view = screen.findViewById(webView);
        // Started comes before finished, as on a device, so screens that react to either callback
        // see both in the usual order.
        view.getWebViewClient().onPageStarted(view, url, null);
        view.getWebViewClient().onPageFinished(view, url);
    }

    /** The links stored in a table of the "tabs" database. */
    static List<String> links(String table) {
        List<String> links = new ArrayList<>();
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("tabs", 0, null);
             Cursor cursor = db.rawQuery("select link from " + table, null)) {
            while (cursor.moveToNext()) {
                links.add(cursor.getString(0));
            }
        }
        return links;
    }

    static void assertOpens(Class<?> screen) {
        // next() removes the intent it returns, so each call checks the next unchecked start; with
        // none started it returns null and getComponent throws, failing the test.
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    @Test
    public void siteChoicesOpenThePlayerWhoseButtonFollowsTheSite() {
        // The view tagged "1" is the first site button; clicking it starts the intent that next()
        // then hands to open().
        main.getWindow().getDecorView().findViewWithTag("1").performClick();
        DailyPlayer player = open(DailyPlayer.class, next());
        assertEquals("https://www.facebook.com/", loaded(player, R.id.webViewNew));
        FloatingActionButton fab = player.findViewById(R.id.fab_down);
        assertEquals(0xFFF38E1B, fab.getBackgroundTintList().getDefaultColor());
        fab.performClick();
        assertOpens(DownloadFb.class);

        WebView view = player.findViewById(R.id.webViewNew);
        // Only onPageStarted is called: starting a page on another site is enough to change the
        // fab's tint and make the next tap show CustomDialogClass instead of opening DownloadFb.
        view.getWebViewClient().onPageStarted(view, "https://www.google.com/", null);
        assertEquals(0xFF959595, fab.getBackgroundTintList().getDefaultColor());
        fab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogClass && dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());

        ((EditText) main.findViewById(R.id.editTextValSearch)).setText("funny cats");
        main.getWindow().getDecorView().findViewWithTag("6").performClick();
        // Tag "6" sends the typed text as val2, and the loaded search shows its space encoded as
        // %20.
        assertEquals("https://www.google.com/search?q=funny%20cats", loaded(open(DailyPlayer.class, next()), R.id.webViewNew));
    }

    @Test
    public void playerKeepsHistoryWalksBackAndOpensItsBottomBar() {
        // val "3" without val1 opens a site choice, and finishing its page adds exactly one
        // history row.
        DailyPlayer player = open(DailyPlayer.class, new Intent().putExtra("val", "3").putExtra("val1", ""));
        finishPage(player, R.id.webViewNew, "https://www.dailymotion.com");
        assertEquals(Arrays.asList("https://www.dailymotion.com"), links("history"));

        WebView view = player.findViewById(R.id.webViewNew);
        // Two pushed entries put the WebView one step past its start, so the first back goes back
        // a page and the second, with nothing left behind it, finishes the player.
        shadowOf(view).pushEntryToHistory("https://www.dailymotion.com");
        shadowOf(view).pushEntryToHistory("https://www.dailymotion.com/video/x1");
        player.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(player.isFinishing());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(player.isFinishing());

        BottomNavigationView bar = player.findViewById(R.id.navigation_player);
        // Each selection starts its screen at once, and assertOpens consumes that intent before
        // the next item is chosen.
        bar.setSelectedItemId(R.id.navigation_gifts);
        assertOpens(Favorite.class);
        bar.setSelectedItemId(R.id.navigation_profile);
        assertOpens(History.class);
        bar.setSelectedItemId(R.id.navigation_shop);
        assertOpens(Tabes.class);
    }

    @Test
    public void tabesSearchesStoresHistoryBookmarksAndGoesBack() {
        Tabes tabes = open(Tabes.class, new Intent());
        assertEquals("https://www.google.com/", loaded(tabes, R.id.webViewNew_1));
        ((EditText) tabes.findViewById(R.id.editTextValSearch_1)).setText("cats");
        tabes.findViewById(R.id.imageBtnSearch_11).performClick();
        String search = "https://www.google.com/search?q=cats";
        assertEquals(search, loaded(tabes, R.id.webViewNew_1));
        finishPage(tabes, R.id.webViewNew_1, search);
        // One search and one finished page leave the search link twice in history; the test pins
        // that count, so changing where Tabes records history changes this list.
        assertEquals(Arrays.asList(search, search), links("history"));
        tabes.findViewById(R.id.fab).performClick();
        assertEquals(Arrays.asList(search), links("bookmarks"));

        DrawerLayout drawer = tabes.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        tabes.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the closing slide's last frame, which drawing would run
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, the first back only closes it; the screen finishes on the next
        // back, once the WebView has nothing to go back to.
        assertFalse(tabes.isFinishing());
        tabes.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(tabes.isFinishing());
    }

    @Test
    public void newTabSavesTheNextPageAndTheDrawerLoadsIt() {
        Tabes tabes = open(Tabes.class, new Intent());
        String[] pages = {"https://www.google.com/search?q=news", "https://www.google.com/search?q=sport"};
        for (String page : pages) {
            // Each new_tab loads an empty search, and the page finished after it is saved to the
            // tab table rather than to history.
            shadowOf(tabes).clickMenuItem(R.id.new_tab);
            assertEquals("https://www.google.com/search?q=", loaded(tabes, R.id.webViewNew_1));
            finishPage(tabes, R.id.webViewNew_1, page);
        }
        finishPage(tabes, R.id.webViewNew_1, "https://www.google.com/search?q=later");
        assertEquals(Arrays.asList(pages), links("tab"));
        // After the two tab pages, a third finished page is not saved as a tab and is the only
        // history row.
        assertEquals(1, links("history").size());

        // A fresh Tabes reads the tab table into its drawer menu; the test pins the titles of the
        // first two items and that tapping item i loads pages[i].
        Tabes again = open(Tabes.class, new Intent());
        Menu drawer = ((NavigationView) again.findViewById(R.id.nav_view)).getMenu();
        assertEquals(pages[0], drawer.getItem(0).getTitle().toString());
        assertEquals("Home", drawer.getItem(1).getTitle().toString());
        for (int i = 0; i < pages.length; i++) {
            drawer.performIdentifierAction(drawer.getItem(i).getItemId(), 0);
            assertEquals(pages[i], loaded(again, R.id.webViewNew_1));
        }
    }

    @Test
    public void tabesMenuAndBottomBarOpenTheirScreens() {
        Tabes tabes = open(Tabes.class, new Intent());
        int[] items = {R.id.incognito, R.id.add_bookmark, R.id.bookmarks, R.id.history, R.id.downloadme};
        Class<?>[] screens = {Incognito.class, Favorite.class, Favorite.class, History.class, Tutorial.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(tabes).clickMenuItem(items[i]);
            assertOpens(screens[i]);
        }
        shadowOf(tabes).clickMenuItem(R.id.copy_link);
        assertEquals("Copied...", ShadowToast.getTextOfLatestToast());
        shadowOf(tabes).clickMenuItem(R.id.share_me);
        // share_me starts a chooser, and the intent wrapped in its EXTRA_INTENT carries text
        // ending in this package's id.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + tabes.getPackageName()));

        BottomNavigationView bar = tabes.findViewById(R.id.navigation_1);
        bar.setSelectedItemId(R.id.navigation_gifts);
        assertOpens(Favorite.class);
        bar.setSelectedItemId(R.id.navigation_profile);
        assertOpens(History.class);
    }

    @Test
    public void incognitoBrowsesWithoutHistory() {
        Incognito incognito = open(Incognito.class, new Intent());
        assertEquals("https://www.google.com/", loaded(incognito, R.id.webViewNew_1));
        ((EditText) incognito.findViewById(R.id.editTextValSearch_1)).setText("cats");
        incognito.findViewById(R.id.imageBtnSearch_11).performClick();
        assertEquals("https://www.google.com/search?q=cats", loaded(incognito, R.id.webViewNew_1));
        finishPage(incognito, R.id.webViewNew_1, "https://www.google.com/search?q=cats");
        // Incognito searches the same way as Tabes, yet leaves the history table empty after a
        // finished page.
        assertTrue(links("history").isEmpty());
    }
}
