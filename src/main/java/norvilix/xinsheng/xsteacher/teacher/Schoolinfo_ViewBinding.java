/*
 * Connects Schoolinfo's seven view fields to views in an inflated tree and clears them again. The
 * constructor finds each id in the source view and casts it to the field's declared type,
 * including ExpandTextView for the description. unbind sets every field and the stored target to
 * null, so the fragment holds no view references after it runs. Each lookup is independent, so
 * their order does not matter.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.jiayuan.widgets.ExpandTextView;

public class Schoolinfo_ViewBinding<T extends Schoolinfo> implements Unbinder {
  protected T target;

  @UiThread
  public Schoolinfo_ViewBinding(T target, View source) {
    this.target = target;

        // findRequiredViewAsType fails at once if the id is missing or the view has another type,
        // so a layout change that drops or retypes any of these ids breaks binding here.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.school_gridview, "field 'gridview'", GridView.class);
    target.school_contentTv = Utils.findRequiredViewAsType(source, R.id.school_contentTv, "field 'school_contentTv'", ExpandTextView.class);
    target.title_img = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'title_img'", ImageView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
      }

    @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is read into a local before the check, so a second unbind, which sees it already
    // null, throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.gridview = null;
    target.school_contentTv = null;
    target.title_img = null;
    target.title1 = null;
    target.textView5 = null;
    target.textView6 = null;

    // Clearing the stored target is what turns any later unbind call into the exception above.
    this.target = null;
  }
}
