/*
 * Binds MessageDetail's four views. The constructor looks up each id in the inflated source view
 * and writes the view, cast to its type, straight into the fragment's fields; it fails if a view
 * is missing or has the wrong type. unbind nulls those fields and the stored target. A second
 * unbind call throws IllegalStateException, so unbind can succeed only once per binding.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class MessageDetail_ViewBinding<T extends MessageDetail> implements Unbinder {
  protected T target;

  @UiThread
  public MessageDetail_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mListView222 = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'mListView222'", RecyclerView.class);
    target.img_null = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'img_null'", ImageView.class);
    target.text_null = Utils.findRequiredViewAsType(source, R.id.text_null, "field 'text_null'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mListView222 = null;
    target.img_null = null;
    target.text_null = null;
  }
}
