/*
 * Shows color swatches from ThisUtils.getColor(), each drawn by tinting riv_item2 with a color
 * filter. riv_item1 is shown only on the checked swatch, and the swatch at index 1, not the base
 * default 0, starts checked.
 */
package tp.qooeiryz.phone.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.util.ThisUtils;

public class GraffitiColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {
    public GraffitiColorAdapter() {
        super(R.layout.item_graffiti_color, ThisUtils.getColor());
        baseCheckPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer integer) {
        baseViewHolder.setVisible(R.id.riv_item1, getItemPosition(integer) == baseCheckPosition);
        QMUIRadiusImageView riv_item2 = baseViewHolder.getView(R.id.riv_item2);
        // The item is a color int, used directly as the filter color.
        riv_item2.setColorFilter(integer);
    }
}
