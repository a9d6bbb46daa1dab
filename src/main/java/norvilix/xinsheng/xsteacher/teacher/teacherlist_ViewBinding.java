/*
 * Connects the topbar and listView1 views to the mTopBar and mListView fields of a teacherlist,
 * failing at once if either id is missing from the layout; unbind clears both fields and the
 * target, and a second unbind throws.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class teacherlist_ViewBinding<T extends teacherlist> implements Unbinder {
  protected T target;

  @UiThread
  public teacherlist_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mListView = null;

    this.target = null;
  }
}
