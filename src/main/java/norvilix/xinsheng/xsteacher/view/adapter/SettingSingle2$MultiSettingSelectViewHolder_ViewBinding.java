/*
 * Binds a SettingSingle2 row holder to its row views. It fills the two name text fields and the
 * check image field, and attaches both a click listener and a long-click listener to the fl_check3
 * frame, forwarding to onSelected and onLongSelected. unbind clears those fields and listeners and
 * may run only once per binding.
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

public class SettingSingle2$MultiSettingSelectViewHolder_ViewBinding<T extends SettingSingle2.MultiSettingSelectViewHolder> implements Unbinder {
  protected T target;

  /**
   * One view carries both listeners, so unbind must clear both through this reference.
   */
  private View flCheck3View;

  @UiThread
  public SettingSingle2$MultiSettingSelectViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'mTvName2'", TextView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fl_check3, "method 'onSelected' and method 'onLongSelected'");
    flCheck3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelected();
      }
    });
    // A plain long-click listener with no debouncing; the boolean that onLongSelected returns
    // tells Android whether the long press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongSelected();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName = null;
    target.mTvName2 = null;
    target.mIvCheck = null;

    flCheck3View.setOnClickListener(null);
    flCheck3View.setOnLongClickListener(null);
    flCheck3View = null;

    this.target = null;
  }
}
