/*
 * Connects teacherdetail's ten bound fields, the top bar, the avatar image and the eight text
 * views, to views found under the inflated layout, and clears them again. The constructor stores
 * the target and assigns each field from a required lookup by id and type. unbind nulls every
 * field it assigned and then drops the target, so bindings can be released exactly once.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class teacherdetail_ViewBinding<T extends teacherdetail> implements Unbinder {
  protected T target;

  @UiThread
  public teacherdetail_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view is not of the given
    // type, so the layout must contain all ten ids.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.teacher_name = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacher_name'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.teacher_gender = Utils.findRequiredViewAsType(source, R.id.teacher_gender, "field 'teacher_gender'", TextView.class);
    target.tv_intrval = Utils.findRequiredViewAsType(source, R.id.tv_intrval, "field 'tv_intrval'", TextView.class);
    target.teacher_sign = Utils.findRequiredViewAsType(source, R.id.teacher_sign, "field 'teacher_sign'", TextView.class);
    target.tv_schoolval = Utils.findRequiredViewAsType(source, R.id.tv_schoolval, "field 'tv_schoolval'", TextView.class);
    target.tv_majorval = Utils.findRequiredViewAsType(source, R.id.tv_majorval, "field 'tv_majorval'", TextView.class);
    target.tv_degreeval = Utils.findRequiredViewAsType(source, R.id.tv_degreeval, "field 'tv_degreeval'", TextView.class);
    target.tv_goodval = Utils.findRequiredViewAsType(source, R.id.tv_goodval, "field 'tv_goodval'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mTopBar = null;
    target.teacher_name = null;
    target.img = null;
    target.teacher_gender = null;
    target.tv_intrval = null;
    target.teacher_sign = null;
    target.tv_schoolval = null;
    target.tv_majorval = null;
    target.tv_degreeval = null;
    target.tv_goodval = null;

    // Clearing the target last means a failed lookup in a later call cannot touch the fragment
    // again.
    this.target = null;
  }
}
