/*
 * Plain holder for one audio entry, filled field by field through setters and read back through
 * getters. The constructor takes no arguments, so the strings stay null and time stays 0 until
 * they are set.
 */
package com.valsaza.valsaza.entity;

/**
 * One audio file from the media store: title, artist, path and duration in ms.
 */
public class AudioBean {

    private String title;
    private String artist;
    private String path;
    private int time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
