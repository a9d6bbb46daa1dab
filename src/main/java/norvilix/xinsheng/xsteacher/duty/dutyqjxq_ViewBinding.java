/*
 * Connects the dutyqjxq view fields to an inflated layout. The constructor looks up each id in
 * source and assigns the typed view to the matching field on target, and unbind() clears those
 * fields again. Construct it after inflation; once unbound, the instance cannot be used again.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.R;

public class dutyqjxq_ViewBinding<T extends dutyqjxq> implements Unbinder {
  protected T target;

  @UiThread
  public dutyqjxq_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.setting_groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.title3, "field 'title3'", EditText.class);
    target.title_bj = Utils.findRequiredViewAsType(source, R.id.title_bj, "field 'title_bj'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    target.is_check = Utils.findRequiredViewAsType(source, R.id.is_check, "field 'is_check'", FrameLayout.class);
    target.signin_button = Utils.findRequiredViewAsType(source, R.id.signin_button, "field 'signin_button'", Button.class);
    target.signin_button2 = Utils.findRequiredViewAsType(source, R.id.signin_button2, "field 'signin_button2'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor set, so the fragment stops holding references to the
    // views.
    target.mTopBar = null;
    target.mGroupListView = null;
    target.title1 = null;
    target.title2 = null;
    target.title3 = null;
    target.title_bj = null;
    target.img = null;
    target.imageView5 = null;
    target.is_check = null;
    target.signin_button = null;
    target.signin_button2 = null;

    this.target = null;
  }
}
