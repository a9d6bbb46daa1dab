/*
 * Connects Update's top bar and two grouped-list fields to views in an inflated tree and clears
 * them again. The constructor looks each one up by id and casts it to the field's type, and unbind
 * sets all three fields and the stored target to null.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.R;

public class Update_ViewBinding<T extends Update> implements Unbinder {
  protected T target;

  @UiThread
  public Update_ViewBinding(T target, View source) {
    this.target = target;

        // Each lookup is required, so a missing id or a view of the wrong type stops binding here
        // instead of leaving a null field for initGroupListView to hit.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.setting_groupListView = Utils.findRequiredViewAsType(source, R.id.setting_groupListView, "field 'setting_groupListView'", QMUIGroupListView.class);
    target.setting_groupListView1 = Utils.findRequiredViewAsType(source, R.id.setting_groupListView1, "field 'setting_groupListView1'", QMUIGroupListView.class);
      }

    @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind sees the target already cleared and throws rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.setting_groupListView = null;
    target.setting_groupListView1 = null;

    this.target = null;
  }
}
