/*
 * Fills the target fragment's top bar, pull-to-refresh container and list view fields from the
 * root view, and clears them again on unbind.
 */
package norvilix.xinsheng.xsteacher.fragment.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import norvilix.xinsheng.xsteacher.R;

public class QDPullRefreshFragment_ViewBinding<T extends QDPullRefreshFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QDPullRefreshFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullRefreshLayout'", QMUIPullRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copying to a local and then checking for null makes a repeated unbind throw instead of
    // silently succeeding. The field itself is cleared only after every view reference has been
    // dropped.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mPullRefreshLayout = null;
    target.mListView = null;

    this.target = null;
  }
}
