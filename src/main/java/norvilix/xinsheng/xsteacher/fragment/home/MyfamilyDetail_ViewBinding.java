/*
 * Binds MyfamilyDetail's top bar, group list and avatar image by id, and clears them again. The
 * constructor throws through findRequiredViewAsType if an id is missing from the source view or
 * has another type. unbind nulls the three fields and the target, so the binding cannot be used
 * again.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.R;

public class MyfamilyDetail_ViewBinding<T extends MyfamilyDetail> implements Unbinder {
  protected T target;

  @UiThread
  public MyfamilyDetail_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.familydetail_groupListView = Utils.findRequiredViewAsType(source, R.id.familydetail_groupListView, "field 'familydetail_groupListView'", QMUIGroupListView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.familydetail_groupListView = null;
    target.img = null;

    this.target = null;
  }
}
