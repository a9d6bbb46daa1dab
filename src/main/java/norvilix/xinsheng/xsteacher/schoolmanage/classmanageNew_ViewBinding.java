/*
 * Connects the classmanageNew fragment to its layout: the constructor looks up the top bar, three
 * recycler views and the class table panel by id and assigns them to the fragment's fields, and
 * unbind clears them again. findRequiredViewAsType throws if a view is missing or has another
 * type, so every id here must exist in the inflated layout.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class classmanageNew_ViewBinding<T extends classmanageNew> implements Unbinder {
  protected T target;

  @UiThread
  public classmanageNew_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.recycler_view5 = Utils.findRequiredViewAsType(source, R.id.recycler_view5, "field 'recycler_view5'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'mRecyclerView2'", RecyclerView.class);
    target.classtable_LinearLayout1 = Utils.findRequiredViewAsType(source, R.id.classtable_LinearLayout1, "field 'classtable_LinearLayout1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.recycler_view5 = null;
    target.mRecyclerView = null;
    target.mRecyclerView2 = null;
    target.classtable_LinearLayout1 = null;

    this.target = null;
  }
}
