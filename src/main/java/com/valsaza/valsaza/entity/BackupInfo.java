package com.valsaza.valsaza.entity;

/**
 * A media store row waiting for backup: its _id and its file path.
 */
public class BackupInfo {

    /**
     * Set only by the constructor; the class has no setters.
     */
    private int id;
    private String filePath;

    public BackupInfo(int id, String filePath) {
        this.id = id;
        this.filePath = filePath;
    }

    public int getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }
}
