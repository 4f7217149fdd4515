/*
 * Robolectric tests for the paths that fetch over the network. They cover MainActivity's video
 * list, DailyPlayer's search, a thumbnail leading to a download link, DownloadFb reading a copied
 * link, failed requests and refused links. Requests run on Volley's and Picasso's threads while
 * answers are handled on the main looper, so tests advance that looper with idleUntil and read
 * each started activity through next(). The helpers here are shared with the other test classes,
 * and WebServices.offline is a static switch that a test must reset.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import static com.drasavik.hdmovies.onlinedownloader.videoplayer.BrowserJobsTest.loaded;
import static com.drasavik.hdmovies.onlinedownloader.videoplayer.BrowserJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavik.hdmovies.onlinedownloader.videoplayer.adapter.RecyclerViewAdapter;
import com.squareup.picasso.PicassoProvider;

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
import java.util.function.BooleanSupplier;

import stubs.WebServices;

/** Jobs 1 to 4 and DownloadFb (7), with the web stand-in as the device's network. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Base address returned by WebServices.start(); the download links the app is expected to open
     * begin with it.
     */
    String base;

    /**
     * What the device gives the app: the web stand-in as its network, and the manifest's content
     * providers (Picasso's), which Android creates before the app starts and Robolectric does not.
     */
    static String startDevice() throws IOException {
        // Creating the provider runs its onCreate, which Picasso needs before any row loads a
        // thumbnail.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return WebServices.start();
    }

    /**
     * Runs the main looper until done, as answers arrive from Volley's and Picasso's own threads,
     * moving the device's clock with real time for their delayed steps; at most 10 s.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        boolean finished = false;
        // The assignment inside the condition keeps the last check's result. done runs before each
        // round, for up to 1000 rounds of 10 ms of device time plus 10 ms of real sleep, so a
        // condition that is true from the start costs no idling.
        for (int i = 0; i < 1000 && !(finished = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(finished);
    }

    /** The next activity the app starts. */
    static Intent next() {
        // Removes and returns the oldest unread started intent, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to open a link with ACTION_VIEW and returns it. */
    static String viewedLink() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it pulled; started intents that are
        // not ACTION_VIEW are consumed and skipped while waiting.
        Intent[] opened = new Intent[1];
        idleUntil(() -> (opened[0] = next()) != null && Intent.ACTION_VIEW.equals(opened[0].getAction()));
        return opened[0].getDataString();
    }

    /** Launches MainActivity with the intent, waits for its list and binds every row as shown. */
    static List<RecyclerView.ViewHolder> listedRows(Intent intent) throws InterruptedException {
        MainActivity activity = open(MainActivity.class, intent);
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> recyclerView.getAdapter() != null);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        // Holders are created and bound straight through the adapter rather than by laying out the
        // list, so every position is covered whatever fits on screen; getItemViewType picks an ad
        // or an item holder for each position.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            rows.add(holder);
        }
        return rows;
    }

    /** Puts text on the device's clipboard, as a user's copy does. */
    static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
    }

    static List<String> titles(List<RecyclerView.ViewHolder> rows) {
        List<String> titles = new ArrayList<>();
        for (RecyclerView.ViewHolder row : rows) {
            // Ad rows have no title and are skipped.
            if (row instanceof RecyclerViewAdapter.ItemsViewHolder) {
                titles.add(((RecyclerViewAdapter.ItemsViewHolder) row).title.getText().toString());
            }
        }
        return titles;
    }

    @Before
    public void setUp() throws IOException {
        base = startDevice();
    }

    @Test
    public void startListsEveryVideoWithAnAdAtEveryFourthRow() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        List<RecyclerView.ViewHolder> rows = listedRows(launcher);

        // Four titles from six rows: ads sit at positions 0 and 4, and videos at 1, 2, 3 and 5.
        assertEquals(Arrays.asList("The Kapil Sharma Show - Episode 1 with Salman Khan",
                "The Kapil Sharma Show - Best Comedy Moments", "Kapil Sharma Show Funny Scenes",
                "Kapil Sharma Show Behind the Scenes"), titles(rows));
        assertEquals(6, rows.size());
        assertTrue(rows.get(0) instanceof RecyclerViewAdapter.AdsViewHolder);
        assertTrue(rows.get(4) instanceof RecyclerViewAdapter.AdsViewHolder);
        // MainActivity creates the three tables empty, and listing the videos writes nothing to
        // them.
        for (String table : new String[] {"tab", "bookmarks", "history"}) {
            assertTrue(BrowserJobsTest.links(table).isEmpty());
        }
    }

    @Test
    public void playerSearchListsTheVideosForItsText() throws Exception {
        DailyPlayer player = open(DailyPlayer.class,
                new Intent().putExtra("val", "x7kss01").putExtra("val1", "allow"));
        ((EditText) player.findViewById(R.id.editTextValSearchPlayer)).setText("movie TRAILER");
        // The player's search starts MainActivity with the typed text, and that screen's list then
        // holds only the two matching trailers.
        player.findViewById(R.id.imageBtnSearchPlayer).performClick();

        Intent search = next();
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Arrays.asList("Movie Trailer 2026 - Official HD", "Cartoon Movie Trailer for Kids"),
                titles(listedRows(search)));
    }

    @Test
    public void thumbnailOpensThePlayerWhoseButtonDownloadsTheVideo() throws Exception {
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Position 5 is the last video row, after the ad at 4.
        RecyclerViewAdapter.ItemsViewHolder row = (RecyclerViewAdapter.ItemsViewHolder) listedRows(launcher).get(5);
        row.imageView.performClick();

        Intent play = next();
        assertEquals("allow", play.getStringExtra("val1"));
        DailyPlayer player = open(DailyPlayer.class, play);
        assertEquals("https://www.dailymotion.com/embed/video/x7kss04", loaded(player, R.id.webViewNew));

        for (int tap = 0; tap < 2; tap++) {
            player.findViewById(R.id.fab_down).performClick();
            // The download link comes from an asynchronous request, so nothing is started at the
            // moment of the tap; the second tap checks that a repeat resolves too.
            assertNull(next()); // nothing opens before the resolver answers
            assertEquals(base + "/files/x7kss04.mp4", viewedLink());
        }
    }

    @Test
    public void copiedFacebookLinkIsResolvedAndOpened() throws Exception {
        copy("https://www.facebook.com/watch/?v=1234567890");
        DownloadFb downloadFb = open(DownloadFb.class, new Intent());
        assertEquals("https://www.facebook.com/watch/?v=1234567890",
                ((TextView) downloadFb.findViewById(R.id.disableEdittext)).getText().toString());

        for (int tap = 0; tap < 2; tap++) {
            downloadFb.findViewById(R.id.downloadBtn).performClick();
            assertNull(next());
            // The expected file name follows from the copied link, and the same link is resolved
            // again on the second tap.
            assertEquals(base + "/files/www-facebook-com-watch-v-1234567890.mp4", viewedLink());
        }
    }

    @Test
    public void failedRequestsCloseTheirDialogAndSayWhy() throws Exception {
        copy("https://www.facebook.com/watch/?v=1234567890");
        Activity[] screens = {open(DailyPlayer.class, new Intent().putExtra("val", "x7kss04").putExtra("val1", "allow")),
                open(DownloadFb.class, new Intent())};
        int[] buttons = {R.id.fab_down, R.id.downloadBtn};
        // offline is static, so the finally block resets it even if an assertion fails, keeping it
        // out of later tests.
        WebServices.offline = true;
        try {
            for (int i = 0; i < 2; i++) {
                screens[i].findViewById(buttons[i]).performClick();
                // The dialog shown by the tap is captured before idling, so the wait checks that
                // this dialog, and not a later one, has closed.
                Dialog loading = ShadowDialog.getLatestDialog();
                idleUntil(() -> !loading.isShowing());
                assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Error:"));
            }
        } finally {
            WebServices.offline = false;
        }
    }

    @Test
    public void copiedLinkOfAnotherSiteOrTooShortIsRefused() {
        copy("https://www.youtube.com/watch?v=abcdefghijk");
        open(DownloadFb.class, new Intent()).findViewById(R.id.downloadBtn).performClick();
        // A link from another site gets the refusal dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogClass);

        copy("https://facebook.com/v/1");
        open(DownloadFb.class, new Intent()).findViewById(R.id.downloadBtn).performClick();
        // A Facebook link this short gets a toast instead, and no screen is started.
        assertEquals("Please Copy Video Link...", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }
}
