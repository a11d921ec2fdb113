/*
 * A plain dialog that lists the name, size, path and last-modified time of one FileBean.
 */
package tp.qooeiryz.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.quexin.pickmedialib.FileUtils;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.entity.FileBean;

/**
 * Shows a file's name, size, path and modification time. Set fmodel before show().
 */
public class DetailsDialog extends Dialog {
    public FileBean fmodel;

    public DetailsDialog(Context context) {
        super(context);
        setTitle("详情");
        // The layout must hold the four TextViews that onStart looks up.
        setContentView(R.layout.dialog_details);
    }

    @Override
    protected void onStart() {
        // Runs on every show, so the same dialog can be reused for another file by changing fmodel
        // first.
        super.onStart();
        ((TextView) findViewById(R.id.tv_details_name)).setText("名称：" + fmodel.getName());
        ((TextView) findViewById(R.id.tv_details_size)).setText("大小：" + fmodel.getSize());
        ((TextView) findViewById(R.id.tv_details_path)).setText("路径：" + fmodel.getPath());
        ((TextView) findViewById(R.id.tv_details_time)).setText("修改时间：" + FileUtils.getModifiedTime(fmodel.getPath()));
    }
}
