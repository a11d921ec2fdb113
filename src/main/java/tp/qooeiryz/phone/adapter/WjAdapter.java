/*
 * Lists FileBean entries with icon, name, size and modified time, and marks at most one selected
 * row by its index in pos. The selected row shows a checked icon (level 2) and the edit view,
 * while the other rows show level 1 and hide edit. setPos and setType redraw the whole list.
 */
package tp.qooeiryz.phone.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.FileUtils;

import java.util.ArrayList;
import java.util.List;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.entity.FileBean;

public class WjAdapter extends BaseQuickAdapter<FileBean,BaseViewHolder> {
    private final ArrayList<FileBean> checkModels = new ArrayList<>();
    /**
     * -1 selects no row.
     */
    private int pos=-1;
    private int type=1;

    public WjAdapter(List<FileBean> data) {
        super(R.layout.item_wj,data);
    }

    public void setPos(int pos){
        this.pos=pos;
        notifyDataSetChanged();
    }

    public int getPos(){
        return pos;
    }

    public void setType(int type){
        this.type=type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, FileBean item) {
        holder.setImageResource(R.id.iv_icon,item.getIconId());
        holder.setText(R.id.tv_name,item.getName());
        holder.setText(R.id.tv_size,item.getSize());
        // The date is read from the file at the item's path on each bind, not taken from the bean.
        holder.setText(R.id.tv_date, FileUtils.getModifiedTime(item.getPath()));
        ImageView homeFileCheck = holder.getView(R.id.iv_item_home_file_check);
        // Compared with the holder's current adapter position, so pos is an index into the
        // displayed list.
        if (holder.getAdapterPosition() == pos) {
            homeFileCheck.setImageLevel(2);
            // setGone with false makes the edit view visible; true hides it.
            holder.setGone(R.id.edit,false);
        } else {
            homeFileCheck.setImageLevel(1);
            holder.setGone(R.id.edit,true);
        }
    }

}
