/*
 * Binds a HealthReport's pager and tab-segment fields to views found in a layout, and later clears
 * them so the target no longer holds those views.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import norvilix.xinsheng.xsteacher.R;

public class HealthReport_ViewBinding<T extends HealthReport> implements Unbinder {
  protected T target;

  @UiThread
  public HealthReport_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from source or the
    // view found has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabSegment'", QMUITabSegment.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mTabSegment = null;

    this.target = null;
  }
}
