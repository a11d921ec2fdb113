/*
 * Preview screen for one picked video. It takes the first entry of MODEL_LIST and shows its name
 * and thumbnail. Its cast button opens TPActivity with that model as MODEL and TYPE 2. Two banner
 * slots are filled through AdActivity, and stay hidden unless an ad loads.
 */
package tp.qooeiryz.phone.activty;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;

import java.util.ArrayList;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.ad.AdActivity;

/**
 * Shows the picked video (MODEL_LIST holds one) and casts it through TPActivity.
 */
public class VideoTPActivity extends AdActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_tp;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("视频投屏");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ArrayList<MediaModel> list = getIntent().getParcelableArrayListExtra("MODEL_LIST");
        // With nothing picked there is nothing to show or cast.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        // Only the first item is used; any others are ignored.
        MediaModel model = list.get(0);
        ((TextView) findViewById(R.id.tv_name)).setText(model.getName());
        Glide.with(this).load(model.getPath()).into((ImageView) findViewById(R.id.iv_preview));
        // TYPE 2 makes TPActivity read the single MODEL extra and hide the paging arrows.
        findViewById(R.id.tv_tp).setOnClickListener(v -> startActivity(new Intent(this, TPActivity.class)
                .putExtra("MODEL", model).putExtra("TYPE", 2)));
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2));
    }
}
