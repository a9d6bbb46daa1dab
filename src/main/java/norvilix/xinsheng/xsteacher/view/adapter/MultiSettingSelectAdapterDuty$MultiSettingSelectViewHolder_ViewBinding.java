/*
 * Binds the duty row's views into the holder's fields and routes taps and long presses on the
 * fl_check1 container to the holder's onSelected and onLongSelected. The constructor must run
 * before bindViewData, because that method dereferences these fields. unbind later clears the
 * fields and listeners, and it may run only once.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norvilix.xinsheng.xsteacher.R;

public class MultiSettingSelectAdapterDuty$MultiSettingSelectViewHolder_ViewBinding<T extends MultiSettingSelectAdapterDuty.MultiSettingSelectViewHolder> implements Unbinder {
  protected T target;

  /**
   * Keeps the fl_check1 view so unbind detaches both listeners from the same view they were
   * attached to.
   */
  private View view2131296533;

  @UiThread
  public MultiSettingSelectAdapterDuty$MultiSettingSelectViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the inflated row lacks the id or holds another widget type, so the row
    // layout must contain every id bound here.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.title3, "field 'title3'", TextView.class);
    target.title4 = Utils.findRequiredViewAsType(source, R.id.title4, "field 'title4'", TextView.class);
    target.title_id = Utils.findRequiredViewAsType(source, R.id.title_id, "field 'title_id'", TextView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.title_select = Utils.findRequiredViewAsType(source, R.id.title_select, "field 'title_select'", TextView.class);
    target.title_time = Utils.findRequiredViewAsType(source, R.id.title_time, "field 'title_time'", TextView.class);
    // One lookup serves the field and both listeners, and the description names all three uses so
    // a missing view reports each binding that depends on it.
    view = Utils.findRequiredView(source, R.id.fl_check1, "field 'fl_check1', method 'onSelected', and method 'onLongSelected'");
    target.fl_check1 = Utils.castView(view, R.id.fl_check1, "field 'fl_check1'", RelativeLayout.class);
    view2131296533 = view;
    // DebouncingOnClickListener ignores a click that follows right after another, so a quick
    // double tap reaches onSelected once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelected();
      }
    });
    // The holder's return value tells Android whether the long press was consumed; onLongSelected
    // always returns true, so the plain click does not also fire afterwards.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.title1 = null;
    target.title2 = null;
    target.title3 = null;
    target.title4 = null;
    target.title_id = null;
    target.imageView4 = null;
    target.title_select = null;
    target.title_time = null;
    target.fl_check1 = null;

    // Listeners are detached before the reference is dropped, otherwise the view would keep the
    // anonymous listeners, which capture target, alive.
    view2131296533.setOnClickListener(null);
    view2131296533.setOnLongClickListener(null);
    view2131296533 = null;

    this.target = null;
  }
}
