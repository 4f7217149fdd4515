package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import android.os.Environment;

public class CheckForSDCard
{
    //Check If SD Card is present or not method
    public static boolean isSDCardPresent() {
        // Only the "mounted" state counts; read-only media or any other state returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
