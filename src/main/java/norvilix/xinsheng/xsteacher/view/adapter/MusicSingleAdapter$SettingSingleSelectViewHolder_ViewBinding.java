/*
 * Wires a MusicSingleAdapter row holder to its row views. The constructor stores the name text and
 * check image in the holder's fields and sends clicks on the check frame to the holder's
 * onSelected. unbind undoes all of this and may run only once, since a second call throws.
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

public class MusicSingleAdapter$SettingSingleSelectViewHolder_ViewBinding<T extends MusicSingleAdapter.SettingSingleSelectViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View flCheckView;

  @UiThread
  public MusicSingleAdapter$SettingSingleSelectViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    // The description string is used only in the error raised when the layout lacks this view.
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

    // Removing the listener drops the anonymous class's hold on the holder, so a view that is
    // still attached no longer keeps the holder alive.
    flCheckView.setOnClickListener(null);
    flCheckView = null;

    this.target = null;
  }
}
