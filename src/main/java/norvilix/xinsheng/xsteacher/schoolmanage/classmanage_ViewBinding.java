/*
 * Binds classmanage's top bar, expandable list and image view from the inflated layout by id,
 * failing at once through findRequiredViewAsType if one is absent or of the wrong type, and nulls
 * them again in unbind.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class classmanage_ViewBinding<T extends classmanage> implements Unbinder {
  protected T target;

  @UiThread
  public classmanage_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expendablelistview, "field 'expandableListView'", ExpandableListView.class);
    target.imageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling it twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.expandableListView = null;
    target.imageView6 = null;

    this.target = null;
  }
}
