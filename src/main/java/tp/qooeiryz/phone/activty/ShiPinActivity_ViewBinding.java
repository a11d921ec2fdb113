/*
 * Binds the topbar, videoView, daochu and bannerView fields of a ShiPinActivity to views found by
 * id, under the decor view or a given root, and clears them on unbind. bannerView is looked up
 * with the pick-media library's R.id, matching its @BindView, while the other three use the app's
 * own ids.
 */
package tp.qooeiryz.phone.activty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.qooeiryz.phone.R;

public class ShiPinActivity_ViewBinding implements Unbinder {
  private ShiPinActivity target;

  public ShiPinActivity_ViewBinding(ShiPinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShiPinActivity_ViewBinding(ShiPinActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.daochu = Utils.findRequiredViewAsType(source, R.id.daochu, "field 'daochu'", ImageView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.quexin.pickmedialib.R.id.bannerView, "field 'bannerView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ShiPinActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.videoView = null;
    target.daochu = null;
    target.bannerView = null;
  }
}
