/*
 * Wires views onto the target fragment: a top bar, two system text views and two span-touch-fix
 * text views become fields, and the first of each text pair plus two click areas get listeners.
 * Clicks on those text views go to onClickTv with the clicked view, and clicks on either area go
 * to the argument-free onClickArea. unbind nulls the five fields, removes the four listeners, and
 * may run only once.
 */
package norvilix.xinsheng.xsteacher.fragment.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import norvilix.xinsheng.xsteacher.R;

public class QDSpanTouchFixTextViewFragment_ViewBinding<T extends QDSpanTouchFixTextViewFragment> implements Unbinder {
  protected T target;

  /**
   * These four private references exist so that unbind can remove the listeners. The click areas
   * have no fragment field, so these are the only references to them here.
   */
  private View systemTv1View;

  private View touchFixTv1View;

  private View clickArea1View;

  private View clickArea2View;

  @UiThread
  public QDSpanTouchFixTextViewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.sysytem_tv_1, "field 'mSystemTv1' and method 'onClickTv'");
    target.mSystemTv1 = Utils.castView(view, R.id.sysytem_tv_1, "field 'mSystemTv1'", TextView.class);
    systemTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTv(v);
      }
    });
    // The second view of each pair is bound without a listener, so taps on it are not forwarded to
    // onClickTv.
    target.mSystemTv2 = Utils.findRequiredViewAsType(source, R.id.sysytem_tv_2, "field 'mSystemTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.touch_fix_tv_1, "field 'mSpanTouchFixTextView1' and method 'onClickTv'");
    target.mSpanTouchFixTextView1 = Utils.castView(view, R.id.touch_fix_tv_1, "field 'mSpanTouchFixTextView1'", QMUISpanTouchFixTextView.class);
    touchFixTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTv(v);
      }
    });
    target.mSpanTouchFixTextView2 = Utils.findRequiredViewAsType(source, R.id.touch_fix_tv_2, "field 'mSpanTouchFixTextView2'", QMUISpanTouchFixTextView.class);
    // Looked up only to attach a listener. The description names just the method because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.click_area_1, "method 'onClickArea'");
    clickArea1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.click_area_2, "method 'onClickArea'");
    clickArea2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickArea();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mSystemTv1 = null;
    target.mSystemTv2 = null;
    target.mSpanTouchFixTextView1 = null;
    target.mSpanTouchFixTextView2 = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous listeners, which capture target.
    systemTv1View.setOnClickListener(null);
    systemTv1View = null;
    touchFixTv1View.setOnClickListener(null);
    touchFixTv1View = null;
    clickArea1View.setOnClickListener(null);
    clickArea1View = null;
    clickArea2View.setOnClickListener(null);
    clickArea2View = null;

    this.target = null;
  }
}
