/*
 * Parcelable record of a file entry's name, path, three flags, two timestamps, size, device flag
 * and parent name, so it can be put in a Bundle or Intent. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, and that order differs from the
 * declaration order. getFileName falls back to the path when no name was set.
 */
package com.valsaza.valsaza.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SmbInfo implements Parcelable {

    private String fileName;
    private String filePath;
    private boolean isSmbFile;
    private boolean isempty;
    private long fileCreateTime;
    private long fileLastTime;
    private boolean unKnow;
    private boolean device;

    private int fileSize;
    private String parentName;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isDevice() {
        return device;
    }

    public void setDevice(boolean device) {
        this.device = device;
    }

    public SmbInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, three flag bytes, two longs,
     * an int, the device byte, then parentName; a new field must be added at the same spot in both
     * methods.
     */
    protected SmbInfo(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        // A byte of 1 or 0 becomes true or false; any nonzero byte reads as true.
        isSmbFile = in.readByte() != 0;
        isempty = in.readByte() != 0;
        unKnow = in.readByte() != 0;
        fileCreateTime = in.readLong();
        fileLastTime = in.readLong();
        fileSize = in.readInt();
        device=in.readByte() != 0;
        parentName=in.readString();
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }


    public long getFileLastTime() {
        return fileLastTime;
    }

    public void setFileLastTime(long fileLastTime) {
        this.fileLastTime = fileLastTime;
    }

    public boolean isUnKnow() {
        return unKnow;
    }

    public void setUnKnow(boolean unKnow) {
        this.unKnow = unKnow;
    }

    /**
     * A null name gives the empty string. An empty name gives the last segment of filePath:
     * "/share/docs/a.txt" gives "a.txt", and because split drops trailing empty strings,
     * "/share/docs/" gives "docs". That fallback needs filePath to be non-null.
     */
    public String getFileName() {
        String fileName;
        if (this.fileName==null) {
            fileName = "";
        } else {
            if (!this.fileName.equals("")) {
                fileName = this.fileName;
            } else {
                // no explicit name: use the last path segment
                String[] fileList = this.filePath.split("/");
                fileName = fileList[fileList.length - 1];
            }
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSmbFile() {
        return isSmbFile;
    }

    public void setSmbFile(boolean smbFile) {
        isSmbFile = smbFile;
    }

    public boolean isempty() {
        return isempty;
    }

    public void setIsempty(boolean isempty) {
        this.isempty = isempty;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeByte((byte) (isSmbFile ? 1 : 0));
        dest.writeByte((byte) (isempty ? 1 : 0));
        dest.writeByte((byte) (unKnow ? 1 : 0));
        dest.writeLong(fileCreateTime);
        dest.writeLong(fileLastTime);
        dest.writeInt(fileSize);
        dest.writeByte((byte) (this.isDevice() ? 1 : 0));
        dest.writeString(parentName);
    }

    /**
     * Parcelable needs this to rebuild instances; newArray only allocates an array of nulls.
     */
    public static final Creator<SmbInfo> CREATOR = new Creator<SmbInfo>() {
        @Override
        public SmbInfo createFromParcel(Parcel in) {
            return new SmbInfo(in);
        }

        @Override
        public SmbInfo[] newArray(int size) {
            return new SmbInfo[size];
        }
    };
}
