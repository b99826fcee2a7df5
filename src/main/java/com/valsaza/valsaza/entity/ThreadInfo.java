package com.valsaza.valsaza.entity;

/**
 * One transfer thread: the byte range start..end of the file at url and how many bytes of it are
 * done.
 */
public class ThreadInfo {

    private int id;
    private String url;
    private long start;
    private long end;
    /**
     * finish counts bytes done from start, so the next byte is at start + finish: start 1000,
     * finish 200 gives 1200.
     */
    private long finish;

    public ThreadInfo(int id, String url, long start, long end, long finish) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finish = finish;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getFinish() {
        return finish;
    }

    /**
     * Only finish changes after construction; the url and the range are fixed.
     */
    public void setFinish(long finish) {
        this.finish = finish;
    }
}
