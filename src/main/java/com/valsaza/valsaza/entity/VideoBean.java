package com.valsaza.valsaza.entity;

/**
 * One video from the media store: its _id, title, path and duration in ms.
 */
public class VideoBean {

    /**
     * Written by set_id, but no getter reads it back here.
     */
    private String _id;
    private String title;
    private String path;
    /**
     * Milliseconds, as in AudioBean.
     */
    private int time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void set_id(String _id) {
        this._id = _id;
    }

}
