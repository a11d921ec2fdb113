// Stand-in for the pickmedialib library: outcome of the picker screen.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickerMediaResutl {
    private final boolean picker;
    private final int requestCode;
    private final ArrayList<MediaModel> resultData;

    public PickerMediaResutl(boolean picker, int requestCode, ArrayList<MediaModel> resultData) {
        this.picker = picker;
        this.requestCode = requestCode;
        this.resultData = resultData == null ? new ArrayList<>() : resultData;
    }

    public boolean isPicker() { return picker; }

    public int getRequestCode() { return requestCode; }

    public ArrayList<MediaModel> getResultData() { return resultData; }
}
