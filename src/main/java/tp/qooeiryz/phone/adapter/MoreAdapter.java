/*
 * Shows a grid or list of MediaModels, each with a Glide image loaded from its path and its name
 * as the title.
 */
package tp.qooeiryz.phone.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import tp.qooeiryz.phone.R;

public class MoreAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public MoreAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(R.layout.item_more);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        Glide.with(getContext()).load(item.getPath()).into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title,item.getName());
    }

}
