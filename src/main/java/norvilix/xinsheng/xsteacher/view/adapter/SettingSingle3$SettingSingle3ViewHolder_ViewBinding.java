/*
 * Attaches a SettingSingle3 row holder to its row. The constructor stores the two name texts and
 * the check image in the holder and sends debounced clicks on the fl_check3 frame to onSelected.
 * unbind reverses this and throws if the binding was already cleared.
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

public class SettingSingle3$SettingSingle3ViewHolder_ViewBinding<T extends SettingSingle3.SettingSingle3ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener and release the view.
   */
  private View flCheck3View;

  @UiThread
  public SettingSingle3$SettingSingle3ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'mTvName2'", TextView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fl_check3, "method 'onSelected'");
    flCheck3View = view;
    // DebouncingOnClickListener ignores a click that follows too closely on an earlier one, so a
    // fast double tap runs onSelected once.
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    target.mTvName2 = null;
    target.mIvCheck = null;

    flCheck3View.setOnClickListener(null);
    flCheck3View = null;

    this.target = null;
  }
}
