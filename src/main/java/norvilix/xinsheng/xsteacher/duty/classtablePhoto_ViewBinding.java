/*
 * Looks up five views by id in the source view, assigns them to classtablePhoto's fields, and
 * clears them again in unbind. The binding must be constructed before the fields are read, and
 * unbind works only once.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class classtablePhoto_ViewBinding<T extends classtablePhoto> implements Unbinder {
  protected T target;

  @UiThread
  public classtablePhoto_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing or the view has a
    // different type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.title_prweek = Utils.findRequiredViewAsType(source, R.id.title_prweek, "field 'title_prweek'", TextView.class);
    target.title_thisweek = Utils.findRequiredViewAsType(source, R.id.title_thisweek, "field 'title_thisweek'", TextView.class);
    target.title_nextweek = Utils.findRequiredViewAsType(source, R.id.title_nextweek, "field 'title_nextweek'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mRecyclerView = null;
    target.title_prweek = null;
    target.title_thisweek = null;
    target.title_nextweek = null;

    // Dropping the reference stops the binding from keeping the fragment reachable.
    this.target = null;
  }
}
