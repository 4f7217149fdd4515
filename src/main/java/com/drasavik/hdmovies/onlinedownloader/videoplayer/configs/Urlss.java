/*
 * Holds one public, mutable static string that the rest of the app can read.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer.configs;

public class Urlss {

    public static String INST_ID="ca-app-pub-0000000000000000/0000000000";

}
