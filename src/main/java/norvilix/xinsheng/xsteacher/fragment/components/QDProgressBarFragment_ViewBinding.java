/*
 * Binds the top bar, a rectangular and a circular progress bar, and the start and back buttons
 * from the root view onto fields of the target fragment. No click listeners are attached here, and
 * unbind nulls the same five fields.
 */
package norvilix.xinsheng.xsteacher.fragment.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class QDProgressBarFragment_ViewBinding<T extends QDProgressBarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QDProgressBarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another class. A layout change therefore shows up here rather than as a later null.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mRectProgressBar = Utils.findRequiredViewAsType(source, R.id.rectProgressBar, "field 'mRectProgressBar'", QMUIProgressBar.class);
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.circleProgressBar, "field 'mCircleProgressBar'", QMUIProgressBar.class);
    target.mStartBtn = Utils.findRequiredViewAsType(source, R.id.startBtn, "field 'mStartBtn'", Button.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'mBackBtn'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mRectProgressBar = null;
    target.mCircleProgressBar = null;
    target.mStartBtn = null;
    target.mBackBtn = null;

    this.target = null;
  }
}
