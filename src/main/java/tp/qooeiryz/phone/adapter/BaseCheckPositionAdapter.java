/*
 * Base for quick adapters that mark one row as checked by its index; subclasses compare each
 * item's position with baseCheckPosition in convert. updateCheckPosition moves the mark and
 * redraws only the old and the new row, and updateCheckData replaces the checked item. The index
 * starts at 0 unless a subclass sets it.
 */
package tp.qooeiryz.phone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    protected int baseCheckPosition;

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Returns false when pos is already checked or past the last item; for example, with 5 items,
     * moving from 0 to 3 redraws rows 0 and 3 and returns true, while pos 5 changes nothing.
     */
    public boolean updateCheckPosition(int pos) {
        if (baseCheckPosition == pos) {
            return false;
        } else if (pos > getItemCount() - 1) {
            return false;
        }
        int oldPos = baseCheckPosition;
        baseCheckPosition = pos;
        notifyItemChanged(oldPos);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    public void updateCheckData(T data) {
        // Writes only when the index is not negative.
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, data);
        }
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }
}
