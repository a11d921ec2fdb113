/*
 * Lays items out in a horizontal row with a PagerSnapHelper and tells the BaseSlidingAdapter which
 * item has snapped into place. Layout passes and the end of each scroll both call checkPage, and
 * mLastPosition keeps the same page from being reported twice in a row.
 */
package tp.qooeiryz.phone.view.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal pager: snaps one item at a time and reports each newly shown page to its
 * BaseSlidingAdapter.
 */
public class SlidingRecyclerView extends RecyclerView {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private int mLastPosition = NO_POSITION;
    private final Runnable mCheckPage = this::checkPage;

    public SlidingRecyclerView(Context context) {
        this(context, null);
    }

    public SlidingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        mSnapHelper.attachToRecyclerView(this);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Reset so the new adapter hears about its first page, even when that page has the old
        // page's position.
        mLastPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    // Layout covers setAdapter, data changes and scrollToPosition.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Dropping a pending check before posting folds several layouts in one frame into one
        // check, which runs once layout is done.
        removeCallbacks(mCheckPage);
        post(mCheckPage);
    }

    // A swipe ends once the snap settles.
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkPage();
        }
    }

    private void checkPage() {
        if (!(getAdapter() instanceof BaseSlidingAdapter) || getLayoutManager() == null) {
            return;
        }
        // The snap view is the child the helper would centre; it is null when there are no
        // children.
        View view = mSnapHelper.findSnapView(getLayoutManager());
        int position = view == null ? NO_POSITION : getChildAdapterPosition(view);
        // E.g. a swipe from page 0 to page 1 reaches idle with position 1, which is reported; the
        // layout that follows finds 1 again and is skipped.
        if (position == NO_POSITION || position == mLastPosition) {
            return;
        }
        mLastPosition = position;
        ((BaseSlidingAdapter<?>) getAdapter()).onPageSelected(position, view);
    }
}
