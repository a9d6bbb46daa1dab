/*
 * Binds the two views of MySchool by id and clears them again. The constructor looks up the top
 * bar and the list container in the inflated source view, and unbind nulls both fields and the
 * target.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class MySchool_ViewBinding<T extends MySchool> implements Unbinder {
  protected T target;

  @UiThread
  public MySchool_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mLl_parent = Utils.findRequiredViewAsType(source, R.id.myschool_linearLayout, "field 'mLl_parent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mLl_parent = null;

    this.target = null;
  }
}
