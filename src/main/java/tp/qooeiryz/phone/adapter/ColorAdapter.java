package tp.qooeiryz.phone.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.util.ThisUtils;

public class ColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_color, ThisUtils.getTextColor());
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Every color gets a 1dp ring in its own color; only the checked entry is also filled, the
        // rest stay transparent. Mutated first, so rows do not share one drawable state.
        GradientDrawable background = (GradientDrawable) helper.getView(R.id.iv_item).getBackground().mutate();
        background.setStroke(SizeUtils.dp2px(1), item);
        background.setCornerRadius(SizeUtils.dp2px(15));
        // The position comes from looking up the item's value.
        if (getItemPosition(item) == baseCheckPosition)
            background.setColor(item);
        else background.setColor(Color.TRANSPARENT);
    }
}
