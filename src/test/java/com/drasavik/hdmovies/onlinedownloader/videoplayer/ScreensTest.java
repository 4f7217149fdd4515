/*
 * Robolectric tests for the screens that list or show saved links. Favorite and History read the
 * bookmarks and history tables into RecyclerViews whose rows open SearchResultsActivity. Download
 * and WebViewActivity show WebViews, and CheckForSDCard reads the storage state. Rows get into the
 * tables either through Tabes's fab or by direct SQL, and are checked with the shared helpers of
 * BrowserJobsTest and VideoJobsTest.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import static com.drasavik.hdmovies.onlinedownloader.videoplayer.BrowserJobsTest.links;
import static com.drasavik.hdmovies.onlinedownloader.videoplayer.BrowserJobsTest.loaded;
import static com.drasavik.hdmovies.onlinedownloader.videoplayer.BrowserJobsTest.open;
import static com.drasavik.hdmovies.onlinedownloader.videoplayer.VideoJobsTest.next;
import static com.drasavik.hdmovies.onlinedownloader.videoplayer.VideoJobsTest.startDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drasavik.hdmovies.onlinedownloader.videoplayer.fav.Favorite;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.fav.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 12 to 16: bookmarks, history, the download and blank web screens, the SD card check. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws IOException {
        startDevice();
        // Launched only so the tab, bookmarks and history tables exist before a test writes to
        // them.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The links a list screen shows, top first. */
    static List<String> shownLinks(RecyclerView list) {
        List<String> links = new ArrayList<>();
        // Only rows laid out as children are read, so a long list would be cut to what fits on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            links.add(((TextView) list.getChildAt(i).findViewById(R.id.video_new_playlist)).getText().toString());
        }
        return links;
    }

    /** Taps a row and opens the screen it starts, returning the page that screen loads. */
    static String openRow(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        Intent intent = next();
        // Rows mark their intent with key "1"; SearchResultsActivity then loads the intent's val
        // extra, so the returned page is the row's link.
        assertEquals("1", intent.getStringExtra("key"));
        return loaded(open(SearchResultsActivity.class, intent), R.id.webViewNew_download);
    }

    @Test
    public void favoriteListsBookmarksAndOpensOne() {
        // A fresh Tabes shows its home page, so the fab bookmarks that link.
        open(Tabes.class, new Intent()).findViewById(R.id.fab).performClick();
        RecyclerView list = open(Favorite.class, new Intent()).findViewById(R.id.recycler_view_fav);
        assertEquals(Arrays.asList("https://www.google.com/"), shownLinks(list));
        assertEquals("https://www.google.com/", openRow(list, 0));
    }

    @Test
    public void historyListsByTitleDescendingOpensAndErases() {
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("tabs", 0, null)) {
            db.execSQL("insert into history values (?,?)", new Object[] {"Apples", "https://a.example/"});
            db.execSQL("insert into history values (?,?)", new Object[] {"Zebras", "https://z.example/"});
        }
        History history = open(History.class, new Intent());
        RecyclerView list = history.findViewById(R.id.recycler_view_His);
        // Apples was inserted first, yet Zebras is shown first: the list follows descending title
        // order, not insertion order.
        assertEquals(Arrays.asList("https://z.example/", "https://a.example/"), shownLinks(list));
        assertEquals("https://z.example/", openRow(list, 0));

        ((ViewGroup) list.getParent()).getChildAt(0).performClick();
        assertTrue(links("history").isEmpty());
        assertTrue(history.isFinishing());
        assertEquals(History.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void downloadShowsTheKeyLinkAndKeepsLinksInTheApp() {
        Download download = open(Download.class, new Intent().putExtra("key", "https://example.com/video"));
        assertEquals("https://example.com/video", loaded(download, R.id.webViewNew_download));
        WebView view = download.findViewById(R.id.webViewNew_download);
        // Returning true tells the WebView that the client handled the link, which it does by
        // loading it in the same WebView.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/next"));
        assertEquals("https://example.com/next", loaded(download, R.id.webViewNew_download));
    }

    @Test
    public void webViewActivityShowsABlankWebView() {
        Activity screen = open(WebViewActivity.class, new Intent());
        WebView view = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // No loadUrl call has been made, so the shadow reports null.
        assertNull(shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void sdCardIsPresentOnlyWhenMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(CheckForSDCard.isSDCardPresent());
        // A card mounted read-only is reported as absent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(CheckForSDCard.isSDCardPresent());
    }
}
