/*
 * Template for fragments hosted by a BaseActivity. onCreateView inflates getLayoutId() and binds
 * views. onViewCreated then calls init() and initKotlinWidget(), in that order. onDestroyView
 * unbinds. Loading dialogs and tips are delegated to the host screen.
 */
package tp.qooeiryz.phone.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the fragments: inflates getLayoutId(), binds views, then calls init() and
 * initKotlinWidget() once the view exists. Loading and tips go through the host screen.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is only usable from attachment onward.
     */
    protected BaseActivity mActivity;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /**
     * Empty by default; subclasses set up their view here.
     */
    protected void init() {
    }

    protected void initKotlinWidget() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast means the host must be a BaseActivity; any other host throws ClassCastException
        // here.
        mActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the fields, so both hooks can use them.
        init();
        initKotlinWidget();
    }

    /**
     * Goes through the host, so the screen and its fragments share one loading dialog.
     */
    protected void showLoading(String msg) {
        mActivity.showLoading(msg);
    }

    protected void hideLoading() {
        mActivity.hideLoading();
    }

    protected void showNormalTip(View view, String msg) {
        mActivity.showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    @Override
    public void onDestroyView() {
        // The view can be destroyed while the fragment lives on, so bindings are released here and
        // made again on the next onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }
}
