/*
 * Binds MyDetail's top bar, group list, two edit fields and image from the root view it is given,
 * and clears them again in unbind. Each id must exist in that view with the matching type, or the
 * constructor throws. unbind works only once: after it target is null and a second call throws.
 */
package norvilix.xinsheng.xsteacher.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.R;

public class MyDetail_ViewBinding<T extends MyDetail> implements Unbinder {
  protected T target;

  @UiThread
  public MyDetail_ViewBinding(T target, View source) {
    // Kept so unbind can clear the same object's fields.
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.familydetail_groupListView = Utils.findRequiredViewAsType(source, R.id.myfamilydetail_groupListView, "field 'familydetail_groupListView'", QMUIGroupListView.class);
    target.edit_jj = Utils.findRequiredViewAsType(source, R.id.edit_jj, "field 'edit_jj'", EditText.class);
    target.edit_gxqm = Utils.findRequiredViewAsType(source, R.id.edit_gxqm, "field 'edit_gxqm'", EditText.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are set to null so the target no longer holds on to the views of a layout that is
    // gone.
    target.mTopBar = null;
    target.familydetail_groupListView = null;
    target.edit_jj = null;
    target.edit_gxqm = null;
    target.img = null;

    this.target = null;
  }
}
