/*
 * Holds four mutable static int flags, all starting at zero and shared across the app.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer.model;

public class ConfigData {

    public  static int INST_HOME=0;
    public static int INST_HOME1=0;
    public static int DOWNLOAD_MODE =0;
    public static int LINK_MATCHED =0;

}
