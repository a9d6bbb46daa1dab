/*
 * Attaches the top bar and the radius image view from the root view to the target fragment, and
 * detaches both on unbind so the fragment stops holding views after its layout is gone.
 */
package norvilix.xinsheng.xsteacher.fragment.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class QDRadiusImageViewFragment_ViewBinding<T extends QDRadiusImageViewFragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread after the layout holding both ids has been inflated into source.
   */
  @UiThread
  public QDRadiusImageViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mRadiusImageView = Utils.findRequiredViewAsType(source, R.id.radiusImageView, "field 'mRadiusImageView'", QMUIRadiusImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mRadiusImageView = null;

    this.target = null;
  }
}
