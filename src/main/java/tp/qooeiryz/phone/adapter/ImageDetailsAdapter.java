/*
 * Adapter for BaseSlidingAdapter that shows images, given as path or URL strings, in a zoomable
 * PhotoView loaded with Glide. setData replaces the list, and onPageSelected records the string of
 * the selected page and passes it to the optional listener, which getCurrentData also returns.
 */
package tp.qooeiryz.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.view.wallpaper.BaseSlidingAdapter;

public class ImageDetailsAdapter extends BaseSlidingAdapter<ImageDetailsAdapter.ViewHolder> {

    /**
     * Filled from setData by copying, so later changes to the caller's list do not affect the
     * adapter.
     */
    private final List<String> imgList;
    private final Context mContext;
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Null until a page has been selected; setData does not reset it.
     */
    private String mCurrentData;

    public ImageDetailsAdapter(Context context) {
        this.mContext = context;
        imgList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_image_details, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageDetailsAdapter.ViewHolder holder, final int position) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mContext).load(imgList.get(position))
                .apply(options)
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    @Override
    public void onPageSelected(int position, View view) {
        // The position must be inside the current list, or get throws.
        mCurrentData = imgList.get(position);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onChange(mCurrentData);
        }
    }

    public String getCurrentData() {
        return mCurrentData;
    }

    public void setData(List<String> data) {
        // Clear then addAll, followed by a full refresh.
        imgList.clear();
        imgList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    public interface OnPageChangeListener {
        void onChange(String data);
    }

    /**
     * Holds the PhotoView found by id photo_view in item_image_details.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public PhotoView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.photo_view);
        }
    }
}
