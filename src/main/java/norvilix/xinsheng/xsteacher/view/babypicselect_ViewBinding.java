/*
 * ButterKnife binding that fills the four view fields of a babypicselect from an inflated view
 * tree and clears them again. The constructor looks up each id in source and fails, naming the
 * field, if a required view is missing. unbind nulls the fields and then its own target, so a
 * second call throws.
 */
package norvilix.xinsheng.xsteacher.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class babypicselect_ViewBinding<T extends babypicselect> implements Unbinder {
  protected T target;

  @UiThread
  public babypicselect_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
    target.title_nextweek = Utils.findRequiredViewAsType(source, R.id.title_nextweek, "field 'title_nextweek'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTopBar = null;
    target.recyclerView = null;
    target.radioButton = null;
    target.title_nextweek = null;

    this.target = null;
  }
}
