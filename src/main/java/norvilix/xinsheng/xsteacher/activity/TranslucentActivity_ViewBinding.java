/*
 * Butter Knife binding for TranslucentActivity: the constructor finds R.id.topbar in source as a
 * QMUITopBar and stores it in target.mTopBar, failing if it is absent. unbind() clears that field
 * and the target reference.
 */
package norvilix.xinsheng.xsteacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class TranslucentActivity_ViewBinding<T extends TranslucentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TranslucentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;

    this.target = null;
  }
}
