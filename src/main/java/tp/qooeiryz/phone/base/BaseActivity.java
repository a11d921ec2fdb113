/*
 * Template for every screen. onCreate sets the status bar mode and the layout, binds views with
 * ButterKnife, registers with EventBus only when the class has a @Subscribe method, and calls
 * init() last. onDestroy undoes these steps. The back key is routed through doOnBackPressed so
 * subclasses can take it over, and at most one loading dialog is tracked at a time.
 */
package tp.qooeiryz.phone.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import tp.qooeiryz.phone.util.MyPermissionsUtils;

/**
 * Base of every screen: sets the content view, binds views, registers EventBus subscribers,
 * then calls init(). Also owns the loading indicator and short tips.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Both refer to this screen, for subclasses and fragments that use either name.
     */
    protected BaseActivity activity;
    protected BaseActivity mActivity;
    protected Context mContext;
    private Unbinder unbinder;
    private QMUITipDialog loading;
    /**
     * Records whether this screen registered, so onDestroy unregisters only then.
     */
    private boolean subscriber;

    protected abstract int getContentViewId();

    /**
     * Called after the layout is set and views are bound, so subclasses can look up views in it.
     */
    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = mActivity = this;
        mContext = this;
        // Light mode gives dark status bar text. A subclass returns false from isStatusTextBlack
        // to get light text.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        setContentView(getContentViewId());
        unbinder = ButterKnife.bind(this);
        // EventBus refuses a class without @Subscribe methods, so only screens that have one register.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(this);
                subscriber = true;
                break;
            }
        }
        init();
    }

    protected boolean isStatusTextBlack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through doOnBackPressed. An override, as in SelectActivity, can
        // handle it or call super for the default behaviour.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and results on to MyPermissionsUtils after the framework's own
        // handling.
        MyPermissionsUtils.onRequestPermissionsResult(requestCode, grantResults);
    }

    public void showLoading(String msg) {
        // Any earlier dialog is closed first, so a second showLoading call doesn't leave an
        // untracked dialog on screen.
        hideLoading();
        loading = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            // Cleared so that repeated hideLoading calls do nothing.
            loading = null;
        }
    }

    protected void showErrorTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    /**
     * Shows msg for a moment; view only carries the delayed dismiss.
     */
    public void showTip(View view, String msg, int iconType) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tip.show();
        // The tip closes 1500 ms later, through the given view's message queue.
        view.postDelayed(tip::dismiss, 1500);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if onCreate registered. The open loading dialog is closed before the
        // window goes away.
        if (subscriber) {
            EventBus.getDefault().unregister(this);
        }
        hideLoading();
        unbinder.unbind();
        super.onDestroy();
    }
}
