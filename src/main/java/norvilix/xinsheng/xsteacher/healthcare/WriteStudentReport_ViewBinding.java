/*
 * Wires seventeen fields of a WriteStudentReport to views of its layout: a top bar, a text view,
 * five edit texts, a frame layout, six radio buttons, two radio groups and a button. The
 * constructor fills them all in one pass on the UI thread. unbind sets the same fields back to
 * null and then forgets the target, so each binding object can be unbound once.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class WriteStudentReport_ViewBinding<T extends WriteStudentReport> implements Unbinder {
  protected T target;

  @UiThread
  public WriteStudentReport_ViewBinding(T target, View source) {
    this.target = target;

    // If any id is absent from source or its view is not of the named class, the lookup throws an
    // exception naming the field, and the fields after it stay unassigned.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.text_position = Utils.findRequiredViewAsType(source, R.id.text_position, "field 'text_position'", TextView.class);
    target.t_edit1 = Utils.findRequiredViewAsType(source, R.id.t_edit1, "field 't_edit1'", EditText.class);
    target.t_edit2 = Utils.findRequiredViewAsType(source, R.id.t_edit2, "field 't_edit2'", EditText.class);
    target.t_edit3 = Utils.findRequiredViewAsType(source, R.id.t_edit3, "field 't_edit3'", EditText.class);
    target.w_edit1 = Utils.findRequiredViewAsType(source, R.id.w_edit1, "field 'w_edit1'", EditText.class);
    target.w_edit3 = Utils.findRequiredViewAsType(source, R.id.w_edit3, "field 'w_edit3'", EditText.class);
    target.postion = Utils.findRequiredViewAsType(source, R.id.postion, "field 'postion'", FrameLayout.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
    target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.radioButton4, "field 'radioButton4'", RadioButton.class);
    target.radioButton5 = Utils.findRequiredViewAsType(source, R.id.radioButton5, "field 'radioButton5'", RadioButton.class);
    target.Group1 = Utils.findRequiredViewAsType(source, R.id.Group1, "field 'Group1'", RadioGroup.class);
    target.Group2 = Utils.findRequiredViewAsType(source, R.id.Group2, "field 'Group2'", RadioGroup.class);
    target.yzm_button = Utils.findRequiredViewAsType(source, R.id.yzm_button, "field 'yzm_button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reaching here with target null means unbind already ran, so a repeat call throws rather than
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field releases the views from the target even while the target itself lives
    // on. Any field added to the constructor needs a matching line here.
    target.mTopBar = null;
    target.text_position = null;
    target.t_edit1 = null;
    target.t_edit2 = null;
    target.t_edit3 = null;
    target.w_edit1 = null;
    target.w_edit3 = null;
    target.postion = null;
    target.radioButton = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.radioButton5 = null;
    target.Group1 = null;
    target.Group2 = null;
    target.yzm_button = null;

    // Cleared last, so that the null check above catches any later call.
    this.target = null;
  }
}
