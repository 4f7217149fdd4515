package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells how to download a video with the app.
 */
public class Tutorial extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static screen: everything shown comes from the tutorial layout.
        setContentView(R.layout.tutorial);
    }
}
