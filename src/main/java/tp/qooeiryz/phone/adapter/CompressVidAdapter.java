/*
 * Lists video MediaModels with a Glide thumbnail and their duration, and shows compression status
 * on at most one row. setCompressPosition chooses that row and its progress value and redraws it;
 * convert hides the status text on every other row.
 */
package tp.qooeiryz.phone.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.MediaModel;

import java.util.List;

import tp.qooeiryz.phone.R;

public class CompressVidAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    /**
     * -1 matches no row, so no status is shown until setCompressPosition is called.
     */
    private int compressPosition = -1;
    private int compressProgress;

    public CompressVidAdapter(List<MediaModel> data) {
        super(R.layout.item_compress_vid, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 qiv2 = holder.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(qiv2);
        holder.setText(R.id.tv_item1, item.getDuration());

        // The position is found by looking the item up in the data list, not taken from the
        // holder.
        int position = getItemPosition(item);
        TextView tv_item2 = holder.getView(R.id.tv_item2);
        if (position == compressPosition) {
            tv_item2.setVisibility(View.VISIBLE);
            // 100 shows "done", -100 shows "failed", and any other value is shown as a percentage;
            // for example, 42 gives "压缩中 42%".
            if (compressProgress == 100)
                tv_item2.setText("压缩完成~");
            else if (compressProgress == -100)
                tv_item2.setText("压缩失败！");
            else tv_item2.setText("压缩中 " + compressProgress + "%");
        } else tv_item2.setVisibility(View.GONE);
    }

    public void setCompressPosition(int compressPosition, int compressProgress) {
        this.compressPosition = compressPosition;
        this.compressProgress = compressProgress;
        // Refreshes only the row at the new position.
        notifyItemChanged(compressPosition);
    }
}
