/*
 * Supplies the about screen's layout id and, in init, titles the top bar, adds a back button that
 * finishes the activity, and writes a version string into the version label.
 */
package tp.qooeiryz.phone.activty;

import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getContentViewId() {
        return R.layout.about_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_white_icon,R.id.topbar_right_btn).setOnClickListener(v -> finish());
        // The version text is a literal here, so it changes only when this line is edited.
        version.setText("V1.5");
    }
}
