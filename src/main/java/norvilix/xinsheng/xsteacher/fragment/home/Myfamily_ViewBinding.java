/*
 * Binds Myfamily's top bar, RecyclerView, button and two images from the root view it is given,
 * and clears them in unbind. Each id must be present with the matching view type, or the
 * constructor throws. unbind works once: afterwards target is null and a further call throws.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class Myfamily_ViewBinding<T extends Myfamily> implements Unbinder {
  protected T target;

  @UiThread
  public Myfamily_ViewBinding(T target, View source) {
    // Kept so unbind clears this same object's fields.
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mListView2 = Utils.findRequiredViewAsType(source, R.id.listView2, "field 'mListView2'", RecyclerView.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", Button.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The screen no longer holds the views after this.
    target.mTopBar = null;
    target.mListView2 = null;
    target.button2 = null;
    target.img = null;
    target.img2 = null;

    // Clearing target marks the binding as spent for the null check above.
    this.target = null;
  }
}
