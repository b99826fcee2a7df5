package com.valsaza.valsaza.entity;

/**
 * A folder of the local tab: its name and its type ("audio", "photo", "video", "text", "other"
 * or "my" for a custom folder).
 */
public class FolderInfo {

    /**
     * Display name, used by the adapter as the cell text.
     */
    private String nikeName;
    /**
     * Compared with equals in the adapter, so it must be non-null and use exactly these lowercase
     * strings.
     */
    private String type;

    public FolderInfo() {
    }

    public FolderInfo(String nikeName, String type) {
        this.nikeName = nikeName;
        this.type = type;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
