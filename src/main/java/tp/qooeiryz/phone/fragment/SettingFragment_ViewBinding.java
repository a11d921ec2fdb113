/*
 * Binds SettingFragment's views by id and routes clicks on four of them to viewClick. The
 * constructor stores the target, fills its fields and installs listeners, and unbind undoes all of
 * it once. The clicked views are kept in fields so unbind can detach their listeners after
 * clearing the target's fields.
 */
package tp.qooeiryz.phone.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.qooeiryz.phone.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View qibUserNoticeClick;
  private View feedbackClick;
  private View policyClick;
  private View layoutPrivacyClick;

  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException with the given description when an id is absent
    // from the layout.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    qibUserNoticeClick = view;
    // DebouncingOnClickListener collapses rapid repeat clicks before passing the view on to
    // viewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // Views bound only for clicks get no field on the target.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    feedbackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    policyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    layoutPrivacyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind call throws, so the owner must call it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields and listeners are
    // released.
    this.target = null;

    target.topBar = null;
    target.qib_user_notice = null;

    qibUserNoticeClick.setOnClickListener(null);
    qibUserNoticeClick = null;
    feedbackClick.setOnClickListener(null);
    feedbackClick = null;
    policyClick.setOnClickListener(null);
    policyClick = null;
    layoutPrivacyClick.setOnClickListener(null);
    layoutPrivacyClick = null;
  }
}
