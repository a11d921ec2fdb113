/*
 * Shows watermark images whose drawable resource ids come from ThisUtils.getWatermark1(), one
 * image per row.
 */
package tp.qooeiryz.phone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.util.ThisUtils;

public class WatermarkAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public WatermarkAdapter() {
        super(R.layout.item_watermark, ThisUtils.getWatermark1());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer integer) {
        // The item itself is the drawable resource id.
        baseViewHolder.setImageResource(R.id.iv_item, integer);
    }
}
