/*
 * Entry screen that either shows a privacy dialog or goes straight on to LauncherActivity.
 * Accepting in the dialog opens LauncherActivity and closes this screen, while declining only
 * closes it.
 */
package tp.qooeiryz.phone.activty;

import android.content.Intent;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.base.BaseActivity;
import tp.qooeiryz.phone.view.PrivacyDialog;

/**
 * Description:刚进APP的启动页面展示
 */

public class StartActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void init() {
        boolean showPrivacy = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                startActivity(new Intent(activity, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }
        });
        // A false result from showPrivacy leads straight to LauncherActivity, the same path as the
        // positive button.
        if (!showPrivacy) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }


}
