/*
 * Binds thirty views of a layout to fields of a dutyqingjia instance and later clears them again.
 * The constructor looks up each id in the given source view and writes the cast result straight
 * into the target's field. So the target must already exist, and its layout must be inflated under
 * source, before construction. unbind then nulls the same fields and drops the target, after which
 * this binding cannot be reused. The two methods share only the target reference, which is
 * non-null from construction until unbind.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.R;

public class dutyqingjia_ViewBinding<T extends dutyqingjia> implements Unbinder {
  /**
   * Held only between construction and unbind, and its null value is what marks the bindings as
   * cleared. It is protected so that a subclass binding for a subclass of dutyqingjia can reach
   * it.
   */
  protected T target;

  @UiThread
  public dutyqingjia_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.yzm_button = Utils.findRequiredViewAsType(source, R.id.yzm_button, "field 'yzm_button'", Button.class);
    target.edit_qjsy = Utils.findRequiredViewAsType(source, R.id.edit_qjsy, "field 'edit_qjsy'", EditText.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // The six check_user and six send_user image and text views are bound one id per field. Adding
    // another needs a field on the target, a lookup here and a matching null in unbind.
    target.check_user_img1 = Utils.findRequiredViewAsType(source, R.id.check_user_img1, "field 'check_user_img1'", ImageView.class);
    target.check_user_img2 = Utils.findRequiredViewAsType(source, R.id.check_user_img2, "field 'check_user_img2'", ImageView.class);
    target.check_user_img3 = Utils.findRequiredViewAsType(source, R.id.check_user_img3, "field 'check_user_img3'", ImageView.class);
    target.check_user_img4 = Utils.findRequiredViewAsType(source, R.id.check_user_img4, "field 'check_user_img4'", ImageView.class);
    target.check_user_img5 = Utils.findRequiredViewAsType(source, R.id.check_user_img5, "field 'check_user_img5'", ImageView.class);
    target.check_user_img6 = Utils.findRequiredViewAsType(source, R.id.check_user_img6, "field 'check_user_img6'", ImageView.class);
    target.check_user_tv1 = Utils.findRequiredViewAsType(source, R.id.check_user_tv1, "field 'check_user_tv1'", TextView.class);
    target.check_user_tv2 = Utils.findRequiredViewAsType(source, R.id.check_user_tv2, "field 'check_user_tv2'", TextView.class);
    target.check_user_tv3 = Utils.findRequiredViewAsType(source, R.id.check_user_tv3, "field 'check_user_tv3'", TextView.class);
    target.check_user_tv4 = Utils.findRequiredViewAsType(source, R.id.check_user_tv4, "field 'check_user_tv4'", TextView.class);
    target.check_user_tv5 = Utils.findRequiredViewAsType(source, R.id.check_user_tv5, "field 'check_user_tv5'", TextView.class);
    target.check_user_tv6 = Utils.findRequiredViewAsType(source, R.id.check_user_tv6, "field 'check_user_tv6'", TextView.class);
    target.send_user_img1 = Utils.findRequiredViewAsType(source, R.id.send_user_img1, "field 'send_user_img1'", ImageView.class);
    target.send_user_img2 = Utils.findRequiredViewAsType(source, R.id.send_user_img2, "field 'send_user_img2'", ImageView.class);
    target.send_user_img3 = Utils.findRequiredViewAsType(source, R.id.send_user_img3, "field 'send_user_img3'", ImageView.class);
    target.send_user_img4 = Utils.findRequiredViewAsType(source, R.id.send_user_img4, "field 'send_user_img4'", ImageView.class);
    target.send_user_img5 = Utils.findRequiredViewAsType(source, R.id.send_user_img5, "field 'send_user_img5'", ImageView.class);
    target.send_user_img6 = Utils.findRequiredViewAsType(source, R.id.send_user_img6, "field 'send_user_img6'", ImageView.class);
    target.send_user_tv1 = Utils.findRequiredViewAsType(source, R.id.send_user_tv1, "field 'send_user_tv1'", TextView.class);
    target.send_user_tv2 = Utils.findRequiredViewAsType(source, R.id.send_user_tv2, "field 'send_user_tv2'", TextView.class);
    target.send_user_tv3 = Utils.findRequiredViewAsType(source, R.id.send_user_tv3, "field 'send_user_tv3'", TextView.class);
    target.send_user_tv4 = Utils.findRequiredViewAsType(source, R.id.send_user_tv4, "field 'send_user_tv4'", TextView.class);
    target.send_user_tv5 = Utils.findRequiredViewAsType(source, R.id.send_user_tv5, "field 'send_user_tv5'", TextView.class);
    target.send_user_tv6 = Utils.findRequiredViewAsType(source, R.id.send_user_tv6, "field 'send_user_tv6'", TextView.class);
    // The order of these lookups has no effect, since each one reads source independently.
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local so the check and the clearing below work on one reference.
    T target = this.target;
    // A second call to unbind lands here, because the last step of the first call nulls the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each view field lets the target outlive its views without holding them; all thirty
    // fields assigned in the constructor are cleared here.
    target.mTopBar = null;
    target.title2 = null;
    target.yzm_button = null;
    target.edit_qjsy = null;
    target.img = null;
    target.check_user_img1 = null;
    target.check_user_img2 = null;
    target.check_user_img3 = null;
    target.check_user_img4 = null;
    target.check_user_img5 = null;
    target.check_user_img6 = null;
    target.check_user_tv1 = null;
    target.check_user_tv2 = null;
    target.check_user_tv3 = null;
    target.check_user_tv4 = null;
    target.check_user_tv5 = null;
    target.check_user_tv6 = null;
    target.send_user_img1 = null;
    target.send_user_img2 = null;
    target.send_user_img3 = null;
    target.send_user_img4 = null;
    target.send_user_img5 = null;
    target.send_user_img6 = null;
    target.send_user_tv1 = null;
    target.send_user_tv2 = null;
    target.send_user_tv3 = null;
    target.send_user_tv4 = null;
    target.send_user_tv5 = null;
    target.send_user_tv6 = null;
    target.mGroupListView = null;

    // Cleared last, so a repeated call fails at the check above instead of nulling fields again.
    // Subclasses that override unbind must call this version, as @CallSuper requires.
    this.target = null;
  }
}
