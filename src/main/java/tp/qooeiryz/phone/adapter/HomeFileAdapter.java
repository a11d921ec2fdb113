/*
 * Lists home-screen files with a name, time, optional count text, an icon or image thumbnail, and
 * a check mark. Selection is kept in checkModels and shown through the check icon's image level (1
 * unchecked, 2 checked). Row taps and long presses go to a Listener. In single mode a check
 * replaces the whole selection; otherwise it toggles one item.
 */
package tp.qooeiryz.phone.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.entity.HomeFileModel;

public class HomeFileAdapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {
    /**
     * When null, taps and long presses do nothing and multi-select checks are not toggled;
     * single-mode checks still work.
     */
    private Listener listener;
    private boolean isCheck;
    /**
     * Selected items, matched by contains and remove, so membership follows HomeFileModel's
     * equality.
     */
    private final ArrayList<HomeFileModel> checkModels = new ArrayList<>();
    /**
     * When true, checking an item clears the others first.
     */
    private boolean single = false;

    public HomeFileAdapter(List<HomeFileModel> data) {
        super(R.layout.item_home_file, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeFileModel item) {
        holder.setText(R.id.tv_item_home_file_name, item.getFileName());
        holder.setText(R.id.tv_item_home_file_time, item.getTime());
        ImageView iv_item_home_file = holder.getView(R.id.iv_item_home_file);
        // flag 9 marks image files, which get a thumbnail instead of an icon
        if (item.getFlag() != 9)
            iv_item_home_file.setImageResource(item.getIcon());
        else Glide.with(getContext()).load(item.getFile())
                .placeholder(R.color.default_bg)
                .apply(new RequestOptions().centerCrop())
                .into(iv_item_home_file);
        TextView textView = holder.getView(R.id.tv_item_home_file_des);
        // An empty or null count hides the line, so recycled rows do not keep an old count.
        if (TextUtils.isEmpty(item.getCount())) textView.setVisibility(View.GONE);
        else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getCount());
        }

        ImageView homeFileCheck = holder.getView(R.id.iv_item_home_file_check);
        homeFileCheck.setVisibility(View.VISIBLE);
        // Recomputed on every bind from checkModels, so the check state survives view recycling.
        homeFileCheck.setImageLevel(checkModels.contains(item) ? 2 : 1);

        holder.getView(R.id.ll_item_home_file).setOnClickListener(v -> {
            // The position is looked up at click time, so it reflects the list as it is when the
            // row is tapped.
            if (listener != null) listener.onItemClick(item, getItemPosition(item));
        });
        holder.getView(R.id.iv_item_home_file_check).setOnClickListener(v -> {
            // Single mode replaces the selection with this item and redraws every row so the
            // previous check disappears, whether or not a listener is set.
            if (single){
                checkModels.clear();
                checkModels.add(item);
                notifyDataSetChanged();
                return;
            }
            if (listener != null) {
                // The toggle reads the level currently on the drawable and changes it in place
                // without notifying, keeping the icon and checkModels in step for this row.
                int level = homeFileCheck.getDrawable().getLevel();
                level = level == 1 ? 2 : 1;
                homeFileCheck.setImageLevel(level);
                if (level == 2) checkModels.add(item);
                else checkModels.remove(item);
            }
        });
        holder.getView(R.id.ll_item_home_file).setOnLongClickListener(v -> {
            if (listener != null) listener.onItemLongClick(item, getItemPosition(item));
            // Consumed, so releasing the long press does not also count as a tap on the row.
            return true;
        });
    }

    /**
     * Stores the flag and clears any selection.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
        checkModels.clear();
        notifyDataSetChanged();
    }

    public void setunCheck(){
        checkModels.clear();
        notifyDataSetChanged();
    }

    /**
     * true selects every item currently in the data list, and false clears the selection; all rows
     * are redrawn either way.
     */
    public void checkAll(boolean isCheck) {
        checkModels.clear();
        if (isCheck) checkModels.addAll(getData());
        notifyDataSetChanged();
    }

    public ArrayList<HomeFileModel> getCheckModels() {
        // Returns the adapter's own list, so changes made by the caller change the selection.
        return checkModels;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemClick(HomeFileModel homeFileModel, int position);

        void onItemLongClick(HomeFileModel homeFileModel, int position);
    }

    public void setSingle(boolean single){
        this.single = single;
    }
}
