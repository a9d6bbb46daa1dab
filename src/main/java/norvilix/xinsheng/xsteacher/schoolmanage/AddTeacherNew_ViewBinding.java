/*
 * Connects the teacher form's views to the fields of an AddTeacherNew: the constructor looks up
 * each view in source by its id and stores it, cast to the field's type, and unbind sets every one
 * of those fields back to null. Each lookup is required, so a layout without one of these ids
 * fails in the constructor rather than later when the field is first used.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class AddTeacherNew_ViewBinding<T extends AddTeacherNew> implements Unbinder {
  protected T target;

  @UiThread
  public AddTeacherNew_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // Field names and ids differ: invitation_edit2 comes from the view with id edit2, and likewise
    // for edit3 to edit6; edit4 to edit6 and the phone field are read as TextView, not EditText.
    target.invitation_edit2 = Utils.findRequiredViewAsType(source, R.id.edit2, "field 'invitation_edit2'", EditText.class);
    target.invitation_edit3 = Utils.findRequiredViewAsType(source, R.id.edit3, "field 'invitation_edit3'", EditText.class);
    target.invitation_edit_phone = Utils.findRequiredViewAsType(source, R.id.invitation_edit_phone, "field 'invitation_edit_phone'", TextView.class);
    target.invitation_edit4 = Utils.findRequiredViewAsType(source, R.id.edit4, "field 'invitation_edit4'", TextView.class);
    target.invitation_edit5 = Utils.findRequiredViewAsType(source, R.id.edit5, "field 'invitation_edit5'", TextView.class);
    target.invitation_edit6 = Utils.findRequiredViewAsType(source, R.id.edit6, "field 'invitation_edit6'", TextView.class);
    target.Relative4 = Utils.findRequiredViewAsType(source, R.id.Relative4, "field 'Relative4'", RelativeLayout.class);
    target.Relative5 = Utils.findRequiredViewAsType(source, R.id.Relative5, "field 'Relative5'", RelativeLayout.class);
    target.Relative6 = Utils.findRequiredViewAsType(source, R.id.Relative6, "field 'Relative6'", RelativeLayout.class);
    target.Relative8 = Utils.findRequiredViewAsType(source, R.id.Relative8, "field 'Relative8'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.recycler_view = null;
    target.invitation_edit2 = null;
    target.invitation_edit3 = null;
    target.invitation_edit_phone = null;
    target.invitation_edit4 = null;
    target.invitation_edit5 = null;
    target.invitation_edit6 = null;
    target.Relative4 = null;
    target.Relative5 = null;
    target.Relative6 = null;
    target.Relative8 = null;

    this.target = null;
  }
}
