/*
 * Carries one transfer's details between components as a Parcelable. writeToParcel writes three
 * strings, an int and two longs, and CREATOR rebuilds an instance through the Parcel constructor,
 * which reads them back in that same sequence.
 */
package com.valsaza.valsaza.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download or upload: the SMB url, the local file, the name, its row id, the length in bytes
 * and the progress in percent. Passed between components as a Parcelable; the write and read
 * order must match field for field.
 */
public class FileInfo implements Parcelable {

    private String url;
    private String localFile;
    private String fileName;
    private int id;
    private long length;
    private long progress;

    /**
     * Lets callers fill an instance through the setters; until then the strings are null and the
     * numbers are 0.
     */
    public FileInfo() {
    }

    /**
     * Reads url, localFile, fileName, id, length, progress, the same sequence writeToParcel uses;
     * changing one side alone shifts every later field into the wrong member.
     */
    protected FileInfo(Parcel in) {
        url = in.readString();
        localFile = in.readString();
        fileName = in.readString();
        id = in.readInt();
        length = in.readLong();
        progress = in.readLong();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(localFile);
        dest.writeString(fileName);
        dest.writeInt(id);
        dest.writeLong(length);
        dest.writeLong(progress);
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
