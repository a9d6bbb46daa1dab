/*
 * Binds the views of an inflated layout into the fields of a WriteReport and clears them again
 * later. The constructor looks up each view id in the source view and stores the view, with its
 * type checked, in the matching target field. unbind sets all those fields back to null and drops
 * the target. The binding holds the target from construction until unbind, so unbind can succeed
 * only once per binding.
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

/**
 * Generic over T, so the same binding serves WriteReport and any subclass of it that keeps these
 * fields.
 */
public class WriteReport_ViewBinding<T extends WriteReport> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign that the binding
   * was already cleared.
   */
  protected T target;

  /**
   * Every lookup is required: findRequiredViewAsType throws when the id is missing from source or
   * the view is not of the given class, and it puts the quoted field name into that error. So the
   * layout passed as source must contain all 21 ids.
   */
  @UiThread
  public WriteReport_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.t_edit1 = Utils.findRequiredViewAsType(source, R.id.t_edit1, "field 't_edit1'", EditText.class);
    target.t_edit2 = Utils.findRequiredViewAsType(source, R.id.t_edit2, "field 't_edit2'", EditText.class);
    target.t_edit3 = Utils.findRequiredViewAsType(source, R.id.t_edit3, "field 't_edit3'", EditText.class);
    target.w_edit1 = Utils.findRequiredViewAsType(source, R.id.w_edit1, "field 'w_edit1'", EditText.class);
    target.w_edit3 = Utils.findRequiredViewAsType(source, R.id.w_edit3, "field 'w_edit3'", EditText.class);
    target.studentname = Utils.findRequiredViewAsType(source, R.id.studentname, "field 'studentname'", FrameLayout.class);
    target.classname = Utils.findRequiredViewAsType(source, R.id.classname, "field 'classname'", FrameLayout.class);
    target.postion = Utils.findRequiredViewAsType(source, R.id.postion, "field 'postion'", FrameLayout.class);
    target.text_position = Utils.findRequiredViewAsType(source, R.id.text_position, "field 'text_position'", TextView.class);
    target.text_class = Utils.findRequiredViewAsType(source, R.id.text_class, "field 'text_class'", TextView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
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
    // A second unbind fails here instead of doing nothing, because the first call set target to
    // null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field means the target keeps no references to these views after unbind.
    target.mTopBar = null;
    target.t_edit1 = null;
    target.t_edit2 = null;
    target.t_edit3 = null;
    target.w_edit1 = null;
    target.w_edit3 = null;
    target.studentname = null;
    target.classname = null;
    target.postion = null;
    target.text_position = null;
    target.text_class = null;
    target.text_name = null;
    target.radioButton = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.radioButton5 = null;
    target.Group1 = null;
    target.Group2 = null;
    target.yzm_button = null;

    this.target = null;
  }
}
