/*
 * Holds a title and a video string with plain getters and setters; nothing here checks or converts
 * either value.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer.model;

public class Bookmarks {

    private String title, video;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
