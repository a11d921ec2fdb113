/*
 * Spaces grid cells evenly. For each child it turns the adapter position, minus the leading header
 * count, into a column. It then splits the horizontal spacing between that column's left and right
 * insets so each gap between neighbours equals spacing.
 */
package tp.qooeiryz.phone.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距
 *
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int spacingRow;
    private int headerNum;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, int spacingRow, boolean includeEdge, int headerNum) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.spacingRow = spacingRow;
        this.includeEdge = includeEdge;
        this.headerNum = headerNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Headers and views with no adapter position give a negative index and get zero insets.
        int position = parent.getChildAdapterPosition(view) - headerNum;
        if (position < 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            int column = position % spanCount;
            if (includeEdge) {
                // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and
                // 10/30, so outer edges and inner gaps are all 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                //上面的边距
                if (position < spanCount) {
                    outRect.top = spacingRow;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges the same case gives 0/20, 10/10 and 20/0, so the outer sides get
                // no inset.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;

                if (position >= spanCount) {
                    outRect.top = spacingRow;
                }
            }
        }

    }
}
