/*
 * Multi-type adapter for VideoModel rows: type 1 and type 2 use different layouts but are bound
 * the same way. Both layouts need views with ids img and title.
 */
package tp.qooeiryz.phone.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.entity.VideoModel;

public class Tab2Adapter extends BaseMultiItemQuickAdapter<VideoModel, BaseViewHolder> {

    public Tab2Adapter() {
        // The layout for each row is chosen by the item type that each VideoModel reports.
        addItemType(1, R.layout.item_tab2_one);
        addItemType(2, R.layout.item_tab2_two);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoModel item) {
        // img and name are read as fields, and a default icon is shown while the image loads.
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.default_icon).into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, item.name);
    }

}
