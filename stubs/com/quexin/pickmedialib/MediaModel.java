// Stand-in for the pickmedialib library: one media file (name, path, "mm:ss" duration, readable size).
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class MediaModel implements Parcelable {
    private String name;
    private String path;
    private String duration;
    private String size;

    public MediaModel(String name, String path, String duration) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.size = path == null ? "" : formatSize(new File(path).length());
    }

    protected MediaModel(Parcel in) {
        name = in.readString();
        path = in.readString();
        duration = in.readString();
        size = in.readString();
    }

    static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(java.util.Locale.US, "%.1fKB", bytes / 1024f);
        if (bytes < 1024L * 1024 * 1024) return String.format(java.util.Locale.US, "%.1fMB", bytes / 1048576f);
        return String.format(java.util.Locale.US, "%.2fGB", bytes / 1073741824f);
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getDuration() { return duration; }

    public void setDuration(String duration) { this.duration = duration; }

    public String getSize() { return size; }

    public void setSize(String size) { this.size = size; }

    // Same file = same model, so preselected items match scanned ones.
    @Override
    public boolean equals(Object o) {
        return o instanceof MediaModel && path != null && path.equals(((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(duration);
        dest.writeString(size);
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) { return new MediaModel(in); }

        @Override
        public MediaModel[] newArray(int size) { return new MediaModel[size]; }
    };
}
