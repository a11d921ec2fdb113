// Stand-in for the pickmedialib library: activity-result contract that opens PickerMediaActivity.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    private int requestCode;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        requestCode = input.requestCode;
        return new Intent(context, PickerMediaActivity.class).putExtra(PickerMediaActivity.PARAM, input);
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, @Nullable Intent intent) {
        if (intent == null) return new PickerMediaResutl(false, requestCode, null);
        return new PickerMediaResutl(resultCode == Activity.RESULT_OK,
                intent.getIntExtra(PickerMediaActivity.CODE, requestCode),
                intent.getParcelableArrayListExtra(PickerMediaActivity.DATA));
    }
}
