/*
 * Connects HealthHistory's @BindView fields to views in the inflated layout;
 * ButterKnife.bind(this, root) in HealthHistory creates it. The constructor finds and casts each
 * of the ten views by id, and fails with a message naming the field when a view is missing or has
 * the wrong type. unbind sets those fields back to null and clears target, so a second call throws
 * IllegalStateException.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class HealthHistory_ViewBinding<T extends HealthHistory> implements Unbinder {
  protected T target;

  @UiThread
  public HealthHistory_ViewBinding(T target, View source) {
    this.target = target;

    // The field-name text is used only in the exception message when the id is absent from source
    // or the view is not the requested type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.listView1 = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'listView1'", RecyclerView.class);
    target.imghead = Utils.findRequiredViewAsType(source, R.id.imghead, "field 'imghead'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_class = Utils.findRequiredViewAsType(source, R.id.text_class, "field 'text_class'", TextView.class);
    target.layout_today = Utils.findRequiredViewAsType(source, R.id.layout_today, "field 'layout_today'", RelativeLayout.class);
    target.text_today = Utils.findRequiredViewAsType(source, R.id.text_today, "field 'text_today'", TextView.class);
    target.img_null = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'img_null'", ImageView.class);
    target.text_null = Utils.findRequiredViewAsType(source, R.id.text_null, "field 'text_null'", TextView.class);
    target.linearLayoutnull = Utils.findRequiredViewAsType(source, R.id.linearLayoutnull, "field 'linearLayoutnull'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.listView1 = null;
    target.imghead = null;
    target.text_name = null;
    target.text_class = null;
    target.layout_today = null;
    target.text_today = null;
    target.img_null = null;
    target.text_null = null;
    target.linearLayoutnull = null;

    this.target = null;
  }
}
