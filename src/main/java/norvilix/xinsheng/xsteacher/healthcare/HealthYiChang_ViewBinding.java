/*
 * Connects a HealthYiChang instance to the views of an inflated layout and later disconnects it.
 * The constructor finds eight views in source by resource id, casts each to its declared widget
 * type and stores it straight into the target's fields, so those fields must be reachable from
 * this package. unbind nulls the same fields and drops the target reference.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class HealthYiChang_ViewBinding<T extends HealthYiChang> implements Unbinder {
  protected T target;

  @UiThread
  public HealthYiChang_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception quoting the field description when the id is absent from
    // source or the view has another type, so a layout missing any of these ids fails at binding
    // time.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.listView1 = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'listView1'", RecyclerView.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.img_null = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'img_null'", ImageView.class);
    target.text_null = Utils.findRequiredViewAsType(source, R.id.text_null, "field 'text_null'", TextView.class);
    target.linearLayoutnull = Utils.findRequiredViewAsType(source, R.id.linearLayoutnull, "field 'linearLayoutnull'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.listView1 = null;
    target.mContentViewPager = null;
    target.mTabSegment = null;
    target.swipe_refresh_layout = null;
    target.img_null = null;
    target.text_null = null;
    target.linearLayoutnull = null;

    this.target = null;
  }
}
