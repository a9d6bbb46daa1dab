/*
 * Binds the teacher row's views into the holder's fields and routes taps and long presses on
 * fl_check1 to onSelected and onLongSelected. bindViewData needs these fields set first. unbind
 * clears them once, and a second call throws.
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

public class MultiSettingSelectAdapterTeacher$MultiSettingSelectViewHolder_ViewBinding<T extends MultiSettingSelectAdapterTeacher.MultiSettingSelectViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind removes both listeners from the same view.
   */
  private View view2131296533;

  @UiThread
  public MultiSettingSelectAdapterTeacher$MultiSettingSelectViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.title3, "field 'title3'", TextView.class);
    target.title4 = Utils.findRequiredViewAsType(source, R.id.title4, "field 'title4'", TextView.class);
    target.title_id = Utils.findRequiredViewAsType(source, R.id.title_id, "field 'title_id'", TextView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    // The field title_time is bound from R.id.time, so the row layout must use that id.
    target.title_time = Utils.findRequiredViewAsType(source, R.id.time, "field 'title_time'", TextView.class);
    // One lookup feeds the field and both listeners; each lookup throws if the id is missing or
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.fl_check1, "field 'fl_check1', method 'onSelected', and method 'onLongSelected'");
    target.fl_check1 = Utils.castView(view, R.id.fl_check1, "field 'fl_check1'", RelativeLayout.class);
    view2131296533 = view;
    // Repeat taps arriving right after a click are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelected();
      }
    });
    // onLongSelected always returns true, which consumes the press and keeps the click from firing
    // too.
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
    // Unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.title1 = null;
    target.title2 = null;
    target.title3 = null;
    target.title4 = null;
    target.title_id = null;
    target.imageView4 = null;
    target.title_time = null;
    target.fl_check1 = null;

    // Listeners go before the reference so the view no longer holds the target through them.
    view2131296533.setOnClickListener(null);
    view2131296533.setOnLongClickListener(null);
    view2131296533 = null;

    this.target = null;
  }
}
