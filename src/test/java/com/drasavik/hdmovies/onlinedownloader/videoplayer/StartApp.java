/*
 * Runs the app's start as a single test. It launches MainActivity, waits until the video list is
 * in place and a thumbnail has loaded, prints each listed title, and draws the whole window into a
 * PNG under target. NATIVE graphics mode makes Robolectric draw real pixels, so the saved image
 * shows the laid-out screen.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import static com.drasavik.hdmovies.onlinedownloader.videoplayer.VideoJobsTest.idleUntil;
import static com.drasavik.hdmovies.onlinedownloader.videoplayer.VideoJobsTest.startDevice;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.drasavik.hdmovies.onlinedownloader.videoplayer.model.SearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (mvn -q test -Dtest=StartApp): starts the web stand-in, launches MainActivity as
 * Android does, waits for the video list, prints its titles and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        startDevice();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> recyclerView.getAdapter() != null);
        // activity.list is read directly; it is complete here because getData sets the adapter
        // only after parsing the response.
        for (SearchModel model : activity.list) {
            System.out.println(model.getTitle());
        }
        ImageView thumbnail = recyclerView.findViewById(R.id.playlist_pic_top);
        // findViewById returns the first view in the list with that id, and waiting for its
        // drawable gives that one image load time to finish.
        idleUntil(() -> thumbnail.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // The size comes from the layout done by setup(), and createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
