/*
 * Lists MediaModels with a Glide thumbnail from the path, plus name, duration and size text. Data
 * is supplied after construction.
 */
package tp.qooeiryz.phone.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import tp.qooeiryz.phone.R;

public class Tab1Adapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public Tab1Adapter() {
        super(R.layout.tab1_wdsp);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        Glide.with(getContext()).load(item.getPath())
                .placeholder(R.mipmap.ic_qs)
                .into((ImageView) holder.findView(R.id.iv));
        holder.setText(R.id.tvname,item.getName());
        holder.setText(R.id.tvtime,item.getDuration());
        holder.setText(R.id.tvsize,item.getSize());
    }

}
