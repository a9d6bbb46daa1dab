/*
 * Wires an AddStudent screen's view fields to the views in its layout, and later clears them. The
 * constructor looks up each id in the source view and assigns the cast view to the matching target
 * field. unbind sets every one of those fields, and then the stored target, to null, so each
 * binding can be released only once.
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

public class AddStudent_ViewBinding<T extends AddStudent> implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Annotated to run on the main thread, with source being the view that already holds the
   * target's inflated layout.
   */
  @UiThread
  public AddStudent_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field name is used in that error message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.invitation_edit2 = Utils.findRequiredViewAsType(source, R.id.invitation_edit2, "field 'invitation_edit2'", EditText.class);
    target.invitation_edit3 = Utils.findRequiredViewAsType(source, R.id.invitation_edit3, "field 'invitation_edit3'", EditText.class);
    // Relative4 to Relative8 are bound as RelativeLayout containers.
    target.Relative4 = Utils.findRequiredViewAsType(source, R.id.Relative4, "field 'Relative4'", RelativeLayout.class);
    target.Relative5 = Utils.findRequiredViewAsType(source, R.id.Relative5, "field 'Relative5'", RelativeLayout.class);
    target.Relative6 = Utils.findRequiredViewAsType(source, R.id.Relative6, "field 'Relative6'", RelativeLayout.class);
    target.Relative7 = Utils.findRequiredViewAsType(source, R.id.Relative7, "field 'Relative7'", RelativeLayout.class);
    target.Relative8 = Utils.findRequiredViewAsType(source, R.id.Relative8, "field 'Relative8'", RelativeLayout.class);
    // invitation_edit4 to invitation_edit8 are bound as plain TextView, unlike invitation_edit2
    // and invitation_edit3, which are EditText.
    target.invitation_edit4 = Utils.findRequiredViewAsType(source, R.id.invitation_edit4, "field 'invitation_edit4'", TextView.class);
    target.invitation_edit5 = Utils.findRequiredViewAsType(source, R.id.invitation_edit5, "field 'invitation_edit5'", TextView.class);
    target.invitation_edit6 = Utils.findRequiredViewAsType(source, R.id.invitation_edit6, "field 'invitation_edit6'", TextView.class);
    target.invitation_edit7 = Utils.findRequiredViewAsType(source, R.id.invitation_edit7, "field 'invitation_edit7'", TextView.class);
    target.invitation_edit8 = Utils.findRequiredViewAsType(source, R.id.invitation_edit8, "field 'invitation_edit8'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the target's references to the views, even while the target object
    // itself is still held elsewhere.
    target.mTopBar = null;
    target.recycler_view = null;
    target.invitation_edit2 = null;
    target.invitation_edit3 = null;
    target.Relative4 = null;
    target.Relative5 = null;
    target.Relative6 = null;
    target.Relative7 = null;
    target.Relative8 = null;
    target.invitation_edit4 = null;
    target.invitation_edit5 = null;
    target.invitation_edit6 = null;
    target.invitation_edit7 = null;
    target.invitation_edit8 = null;

    // The target is cleared last, after its fields, which marks this binding as used up.
    this.target = null;
  }
}
