package com.valsaza.valsaza.entity;

/**
 * One storage volume: its path, its mount state (as Environment gives it, e.g. "mounted") and
 * whether it is removable.
 */
public class StorageBean {

    private String path;
    /**
     * A state string such as Environment.MEDIA_MOUNTED, compared by value, not a boolean.
     */
    private String mounted;
    private boolean removable;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMounted() {
        return mounted;
    }

    public void setMounted(String mounted) {
        this.mounted = mounted;
    }

    public boolean getRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }
}
