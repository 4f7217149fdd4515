/*
 * Holds one listed video's title, its id (stored as video) and its thumbnail link, as
 * MainActivity's getData fills them from each list entry for the adapter.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer.model;

public class SearchModel {

    private String title, video, image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
