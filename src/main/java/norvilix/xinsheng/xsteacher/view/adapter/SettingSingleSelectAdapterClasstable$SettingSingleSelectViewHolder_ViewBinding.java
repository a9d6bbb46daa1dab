/*
 * Hooks a SettingSingleSelectAdapterClasstable row holder to its row. It assigns the two name
 * texts and the check image into the holder and routes debounced clicks on the fl_check frame to
 * onSelected. unbind clears the fields and the listener, and a second call throws
 * IllegalStateException.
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

public class SettingSingleSelectAdapterClasstable$SettingSingleSelectViewHolder_ViewBinding<T extends SettingSingleSelectAdapterClasstable.SettingSingleSelectViewHolder> implements Unbinder {
  protected T target;

  /**
   * This row's frame id is fl_check, not the fl_check3 used by the SettingSingle2 and
   * SettingSingle3 rows, so the classtable layout must contain fl_check or binding fails.
   */
  private View flCheckView;

  @UiThread
  public SettingSingleSelectAdapterClasstable$SettingSingleSelectViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'mTvName2'", TextView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fl_check, "method 'onSelected'");
    flCheckView = view;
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

    flCheckView.setOnClickListener(null);
    flCheckView = null;

    this.target = null;
  }
}
