/*
 * Connects About's two view fields to views in an inflated tree and clears them again. The
 * constructor looks up each id and casts the view to the field's type, and unbind sets both fields
 * and the stored target to null.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class About_ViewBinding<T extends About> implements Unbinder {
  protected T target;

  @UiThread
  public About_ViewBinding(T target, View source) {
    this.target = target;

        // Each lookup is required, so a layout without this id or with a view of another type
        // fails here instead of leaving the field null.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.textView13 = Utils.findRequiredViewAsType(source, R.id.textView13, "field 'textView13'", TextView.class);
      }

    @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.textView13 = null;

    this.target = null;
  }
}
