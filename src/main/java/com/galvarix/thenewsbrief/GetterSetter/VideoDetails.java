/*
 * Data holder for one video, filled through setters; the description can be written but not read
 * back here.
 */
package com.galvarix.thenewsbrief.GetterSetter;

/**
 * One video of the channel: id, title, description and thumbnail URL.
 */
public class VideoDetails {
    /**
     * Fields are package-private and reachable directly from classes in this package.
     */
    String videoId;
    String videoName;
    String videoDesc;
    String URL;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
