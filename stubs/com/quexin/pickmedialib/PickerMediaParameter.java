// Stand-in for the pickmedialib library: what the picker screen should offer (kind, max, request code, preselection).
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PickerMediaParameter implements Parcelable {
    static final int PICTURE = 1, VIDEO = 2, AUDIO = 3;
    int type = PICTURE;
    int max = 1;
    int requestCode;
    ArrayList<MediaModel> pickerData = new ArrayList<>();

    public PickerMediaParameter() {
    }

    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        max = in.readInt();
        requestCode = in.readInt();
        pickerData = in.createTypedArrayList(MediaModel.CREATOR);
    }

    public PickerMediaParameter picture() {
        type = PICTURE;
        return this;
    }

    public PickerMediaParameter video() {
        type = VIDEO;
        return this;
    }

    public PickerMediaParameter audio() {
        type = AUDIO;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PickerMediaParameter pickerData(ArrayList<MediaModel> pickerData) {
        this.pickerData = pickerData == null ? new ArrayList<>() : pickerData;
        return this;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(max);
        dest.writeInt(requestCode);
        dest.writeTypedList(pickerData);
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) { return new PickerMediaParameter(in); }

        @Override
        public PickerMediaParameter[] newArray(int size) { return new PickerMediaParameter[size]; }
    };
}
