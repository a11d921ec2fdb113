/*
 * Shows each string in the list in the text view of simple_list_item.
 */
package tp.qooeiryz.phone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tp.qooeiryz.phone.R;

public class Typeadapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public Typeadapter() {
        super(R.layout.simple_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.text,item);
    }
}
