/*
 * Connects the fragment's annotated view fields to views in the inflated layout and clears them
 * again. The constructor looks up each id in source with Utils.findRequiredViewAsType, which
 * throws when the view is missing or has a different type, and assigns the view straight into the
 * target's fields, so those fields cannot be private. unbind sets all eleven fields and the target
 * reference to null, and a second unbind throws IllegalStateException.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class ClassHealthList_ViewBinding<T extends ClassHealthList> implements Unbinder {
  protected T target;

  @UiThread
  public ClassHealthList_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is used in the exception message when a lookup fails.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.listView1 = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'listView1'", RecyclerView.class);
    target.layout_today = Utils.findRequiredViewAsType(source, R.id.layout_today, "field 'layout_today'", RelativeLayout.class);
    target.text_today = Utils.findRequiredViewAsType(source, R.id.text_today, "field 'text_today'", TextView.class);
    target.title_hd = Utils.findRequiredViewAsType(source, R.id.title_hd, "field 'title_hd'", TextView.class);
    target.linearLayout_hd = Utils.findRequiredViewAsType(source, R.id.linearLayout_hd, "field 'linearLayout_hd'", FrameLayout.class);
    target.img_null = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'img_null'", ImageView.class);
    target.text_null = Utils.findRequiredViewAsType(source, R.id.text_null, "field 'text_null'", TextView.class);
    target.linearLayoutnull = Utils.findRequiredViewAsType(source, R.id.linearLayoutnull, "field 'linearLayoutnull'", FrameLayout.class);
    target.title_hd2 = Utils.findRequiredViewAsType(source, R.id.title_hd2, "field 'title_hd2'", TextView.class);
    target.linearLayout_hd2 = Utils.findRequiredViewAsType(source, R.id.linearLayout_hd2, "field 'linearLayout_hd2'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.listView1 = null;
    target.layout_today = null;
    target.text_today = null;
    target.title_hd = null;
    target.linearLayout_hd = null;
    target.img_null = null;
    target.text_null = null;
    target.linearLayoutnull = null;
    target.title_hd2 = null;
    target.linearLayout_hd2 = null;

    // A null target marks the bindings as cleared; the check at the top of unbind relies on it.
    this.target = null;
  }
}
