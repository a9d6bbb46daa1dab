/*
 * ButterKnife binding for classtableDetail. The constructor looks up six views in the inflated
 * root by id and assigns them to the fragment's fields, and unbind clears them.
 * findRequiredViewAsType fails when an id is absent or the view has another type, so the layout
 * must contain each listed view with a matching type. unbind works once: it nulls target at the
 * end, and a second call throws.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.R;

public class classtableDetail_ViewBinding<T extends classtableDetail> implements Unbinder {
  protected T target;

  @UiThread
  public classtableDetail_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.button_add = Utils.findRequiredViewAsType(source, R.id.button_add, "field 'button_add'", Button.class);
    target.button_del = Utils.findRequiredViewAsType(source, R.id.button_del, "field 'button_del'", Button.class);
    target.groupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'groupListView'", QMUIGroupListView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.recyclerview = null;
    target.button_add = null;
    target.button_del = null;
    target.groupListView = null;
    target.img = null;

    this.target = null;
  }
}
