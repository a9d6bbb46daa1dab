/*
 * Binds a single-select row holder: stores the tv_name and iv_check views in its fields and routes
 * a tap on fl_check to the holder's onSelected, through a listener that ignores repeated taps in
 * quick succession. unbind removes that listener and clears the fields and the target, and a
 * second unbind throws instead of clearing twice.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norvilix.xinsheng.xsteacher.R;

public class SettingSingleSelectAdapter$SettingSingleSelectViewHolder_ViewBinding<T extends SettingSingleSelectAdapter.SettingSingleSelectViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the listener from the same view it was set on.
   */
  private View flCheckView;

  @UiThread
  public SettingSingleSelectAdapter$SettingSingleSelectViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    flCheckView = Utils.findRequiredView(source, R.id.fl_check, "method 'onSelected'");
    flCheckView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelected();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName = null;
    target.mIvCheck = null;

    flCheckView.setOnClickListener(null);
    flCheckView = null;

    this.target = null;
  }
}
