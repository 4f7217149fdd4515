/*
 * Holds a Dailymotion search URL that asks for id, thumbnail URL and title (%2C encodes a comma),
 * with at most 50 results.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer.interf;

public interface Urlss {
    String MAIN_URL = "https://api.dailymotion.com/videos?fields=id,thumbnail_url%2Ctitle&country=us&search=kapil+sharma+show&limit=50";  //Data from DailyMotion

}
