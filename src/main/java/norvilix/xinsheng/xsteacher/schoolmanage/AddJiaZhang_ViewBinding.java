/*
 * Connects each of the seven view fields of AddJiaZhang to the view with the matching id in the
 * inflated layout. Each lookup requires the view to exist with the given type and fails with the
 * quoted field name otherwise. unbind clears every field and may run only once.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class AddJiaZhang_ViewBinding<T extends AddJiaZhang> implements Unbinder {
  protected T target;

  @UiThread
  public AddJiaZhang_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.invitation_edit = Utils.findRequiredViewAsType(source, R.id.invitation_edit, "field 'invitation_edit'", EditText.class);
    target.invitation_edit1 = Utils.findRequiredViewAsType(source, R.id.invitation_edit1, "field 'invitation_edit1'", EditText.class);
    target.invitation_edit2 = Utils.findRequiredViewAsType(source, R.id.invitation_edit2, "field 'invitation_edit2'", EditText.class);
    target.addJiazhang_delete = Utils.findRequiredViewAsType(source, R.id.addJiazhang_delete, "field 'addJiazhang_delete'", Button.class);
    target.Relative4 = Utils.findRequiredViewAsType(source, R.id.Relative4, "field 'Relative4'", RelativeLayout.class);
    target.invitation_edit4 = Utils.findRequiredViewAsType(source, R.id.invitation_edit4, "field 'invitation_edit4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.invitation_edit = null;
    target.invitation_edit1 = null;
    target.invitation_edit2 = null;
    target.addJiazhang_delete = null;
    target.Relative4 = null;
    target.invitation_edit4 = null;

    // Dropping the reference releases the fragment and marks these bindings as cleared.
    this.target = null;
  }
}
