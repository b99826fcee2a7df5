package com.valsaza.valsaza.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An SMB host: its path and its name. The path is either a bare address from a scan, such as
 * "192.168.1.5", or already an SMB url such as "smb://192.168.1.5/".
 */
public class HostInfo implements Parcelable {

    private String hostPath;
    private String hostName;

    public HostInfo(String hostPath, String hostName) {
        this.hostPath = hostPath;
        this.hostName = hostName;
    }

    /**
     * Same order as writeToParcel: path first, then name.
     */
    protected HostInfo(Parcel in) {
        hostPath = in.readString();
        hostName = in.readString();
    }

    /**
     * The host as an SMB url: a bare address gives "smb://ADDRESS/", an SMB url is returned as it
     * is.
     */
    public String getHostPath() {
        if (hostPath.startsWith("smb://")) {
            return hostPath;
        }
        return "smb://" + hostPath + "/";
    }

    public String getHostName() {
        return hostName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw path, not getHostPath(), so a bare address is still bare after the round
        // trip.
        dest.writeString(hostPath);
        dest.writeString(hostName);
    }

    public static final Creator<HostInfo> CREATOR = new Creator<HostInfo>() {
        @Override
        public HostInfo createFromParcel(Parcel in) {
            return new HostInfo(in);
        }

        @Override
        public HostInfo[] newArray(int size) {
            return new HostInfo[size];
        }
    };
}
