/*
 * Shows a two-column grid of the device's videos or pictures, chosen by the "type" extra, with a
 * banner ad below. Media items come from the media library's callbacks into a MoreAdapter. A tap
 * either plays the video or opens the picture viewer at the same index.
 */
package tp.qooeiryz.phone.activty;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.R;

import java.util.ArrayList;
import java.util.List;

import tp.qooeiryz.phone.ad.AdActivity;
import tp.qooeiryz.phone.adapter.MoreAdapter;
import tp.qooeiryz.phone.decoration.GridSpacingItemDecoration;

public class MoreActivity extends AdActivity {
    @BindView(tp.qooeiryz.phone.R.id.topBar)
    QMUITopBarLayout topbar;
    @BindView(tp.qooeiryz.phone.R.id.list)
    RecyclerView list;
    /**
     * The bare R in this file is the media library's R class, so this id comes from that library.
     * The other fields name the app's R in full.
     */
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private MoreAdapter mAdapter;

    /**
     * 跳转方法
     *
     * @param type 1 视频， 2 图片
     */
    public static void start(Context context, int type) {
        // A type of 1 lists videos and 2 lists pictures. Any other value, including a missing
        // extra read as 0, loads no media.
        Intent intent = new Intent(context, MoreActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return tp.qooeiryz.phone.R.layout.activity_more;
    }

    @Override
    protected void init() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        initList();
        showSecondPageAd_TwoBanner(bannerView,findViewById(tp.qooeiryz.phone.R.id.container));
    }

    private void initList() {
        int type = getIntent().getIntExtra("type", 0);
        mAdapter = new MoreAdapter();

        switch (type) {
            // 本地视频
            case 1:
                topbar.setTitle("本地视频");
                // The callback replaces the adapter's whole data set through setNewInstance, so
                // the grid shows whatever the library returns.
                MediaUtils.loadVideos(activity, new MediaUtils.LoadMediaCallback() {
                    @Override
                    public void callback(ArrayList<MediaModel> list) {
                        mAdapter.setNewInstance(list);
                    }
                });
                list.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener((adapter, view, position) -> {
                    //参数1 当前Activity
                    //参数2 视频名字
                    //参数3 视频的地址
                    SimplePlayer.playVideo(activity,
                            mAdapter.getItem(position).getName(),
                            mAdapter.getItem(position).getPath());
                });
                break;
            // 本地图片
            case 2:
                topbar.setTitle("本地图片");
                // Paths are added in the same order as the adapter's items, so a tapped position
                // is also the index of that picture in imgList.
                List<String> imgList = new ArrayList<>();
                MediaUtils.loadPictures(activity, new MediaUtils.LoadMediaCallback() {
                    @Override
                    public void callback(ArrayList<MediaModel> list) {
                        mAdapter.setNewInstance(list);
                        for (MediaModel mediaModel : list) {
                            imgList.add(mediaModel.getPath());
                        }
                    }
                });
                list.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener((adapter, view, position) -> {
                    ImageDetailsActivity.Companion.show(activity, position , imgList);
                });
                break;
            default:
                break;
        }
        // The layout manager, spacing and empty view are set after the switch, so they apply to
        // every type. The two spacing values are converted from dp to pixels for this device.
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.addItemDecoration(new GridSpacingItemDecoration(2,
                QMUIDisplayHelper.dp2px(activity, 10), QMUIDisplayHelper.dp2px(activity, 12), false, 0));
        // The empty layout appears when the adapter has no items, for example when the device has
        // no media of the chosen type.
        mAdapter.setEmptyView(tp.qooeiryz.phone.R.layout.empty_more_ui);
    }
}
