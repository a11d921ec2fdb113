/*
 * Binds Tab2Frament's two lists, five menu tabs and the show button by id, routing clicks on the
 * six clickable views to onClick. list1 and list2 are fields only, with no click listener; the
 * show view gets a listener but no field. unbind clears the target's fields, detaches every
 * listener and drops the stored views, and can run only once.
 */
package tp.qooeiryz.phone.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tp.qooeiryz.phone.R;

public class Tab2Frament_ViewBinding implements Unbinder {
  private Tab2Frament target;

  private View menu1Click;
  private View menu2Click;
  private View menu3Click;
  private View menu4Click;
  private View menu5Click;
  private View showClick;

  public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException, naming the field in the message, if the layout
    // lacks the id.
    target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    target.list2 = Utils.findRequiredViewAsType(source, R.id.list2, "field 'list2'", RecyclerView.class);
    View view;
    // For each menu, the same view is cast into the target field, kept for unbind and given a
    // debouncing listener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.menu1, "field 'menu1' and method 'onClick'");
    target.menu1 = Utils.castView(view, R.id.menu1, "field 'menu1'", TextView.class);
    menu1Click = view;
    // DebouncingOnClickListener collapses rapid repeat clicks before onClick sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu2, "field 'menu2' and method 'onClick'");
    target.menu2 = Utils.castView(view, R.id.menu2, "field 'menu2'", TextView.class);
    menu2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu3, "field 'menu3' and method 'onClick'");
    target.menu3 = Utils.castView(view, R.id.menu3, "field 'menu3'", TextView.class);
    menu3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu4, "field 'menu4' and method 'onClick'");
    target.menu4 = Utils.castView(view, R.id.menu4, "field 'menu4'", TextView.class);
    menu4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu5, "field 'menu5' and method 'onClick'");
    target.menu5 = Utils.castView(view, R.id.menu5, "field 'menu5'", TextView.class);
    menu5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // show is clickable only; its view is kept solely so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.show, "method 'onClick'");
    showClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Tab2Frament target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch its bound views until a new binding is made.
    target.list1 = null;
    target.list2 = null;
    target.menu1 = null;
    target.menu2 = null;
    target.menu3 = null;
    target.menu4 = null;
    target.menu5 = null;

    // Listeners are removed so the views no longer call back into the released fragment.
    menu1Click.setOnClickListener(null);
    menu1Click = null;
    menu2Click.setOnClickListener(null);
    menu2Click = null;
    menu3Click.setOnClickListener(null);
    menu3Click = null;
    menu4Click.setOnClickListener(null);
    menu4Click = null;
    menu5Click.setOnClickListener(null);
    menu5Click = null;
    showClick.setOnClickListener(null);
    showClick = null;
  }
}
