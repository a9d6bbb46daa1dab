/*
 * Sets the top bar and RecyclerView fields of a home page view from the root view it is given, and
 * sets them back to null in unbind. unbind can run only once, because the first call clears target
 * and the next call then throws.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

/**
 * Binds the top bar and list of a home page view. Both ids must exist in the layout or binding
 * throws.
 */
public class HomeContorllerFather_ViewBinding<T extends HomeContorllerFather> implements Unbinder {
  protected T target;

  @UiThread
  public HomeContorllerFather_ViewBinding(T target, View source) {
    // Kept for unbind, which clears this target's fields and then the reference itself.
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The page no longer holds its views after this.
    target.mTopBar = null;
    target.mRecyclerView = null;

    // Clearing target marks the binding as spent; the null check at the start of unbind depends on
    // it.
    this.target = null;
  }
}
