/*
 * Binds the single-select row holder's text and check views and routes taps on the row's check
 * area to the holder's onSelected; the constructor sets everything up for one row, and unbind
 * releases it and may run only once.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norvilix.xinsheng.xsteacher.R;

public class SettingSingleSelectAdapterClasstableNew$SettingSingleSelectViewHolder_ViewBinding<T extends SettingSingleSelectAdapterClasstableNew.SettingSingleSelectViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View flCheckView;

  @UiThread
  public SettingSingleSelectAdapterClasstableNew$SettingSingleSelectViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", Button.class);
    flCheckView = Utils.findRequiredView(source, R.id.fl_check, "method 'onSelected'");
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not call
    // onSelected twice.
    flCheckView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName = null;
    target.mIvCheck = null;

    flCheckView.setOnClickListener(null);
    flCheckView = null;

    this.target = null;
  }
}
