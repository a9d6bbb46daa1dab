/*
 * Connects the views of a todayfood layout to the fragment's fields and clears them again. The
 * constructor looks up each of the eleven ids in source and stores the cast view in the matching
 * field; Butter Knife's findRequiredViewAsType throws if a view is absent or has another type,
 * naming the field in its message. unbind sets every field to null and drops the target, so it can
 * run only once.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class todayfood_ViewBinding<T extends todayfood> implements Unbinder {
  protected T target;

  @UiThread
  public todayfood_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mrecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mrecyclerView'", RecyclerView.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager.class);
    target.todayfood_RelativeLayout1 = Utils.findRequiredViewAsType(source, R.id.todayfood_RelativeLayout1, "field 'todayfood_RelativeLayout1'", RelativeLayout.class);
    target.todayfood_RelativeLayout2 = Utils.findRequiredViewAsType(source, R.id.todayfood_RelativeLayout2, "field 'todayfood_RelativeLayout2'", RelativeLayout.class);
    target.title_prweek = Utils.findRequiredViewAsType(source, R.id.title_prweek, "field 'title_prweek'", TextView.class);
    target.title_thisweek = Utils.findRequiredViewAsType(source, R.id.title_thisweek, "field 'title_thisweek'", TextView.class);
    target.title_nextweek = Utils.findRequiredViewAsType(source, R.id.title_nextweek, "field 'title_nextweek'", TextView.class);
    target.img_null = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'img_null'", ImageView.class);
    target.text_null = Utils.findRequiredViewAsType(source, R.id.text_null, "field 'text_null'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mrecyclerView = null;
    target.mTabSegment = null;
    target.mContentViewPager = null;
    target.todayfood_RelativeLayout1 = null;
    target.todayfood_RelativeLayout2 = null;
    target.title_prweek = null;
    target.title_thisweek = null;
    target.title_nextweek = null;
    target.img_null = null;
    target.text_null = null;

    // Clearing target marks this binding as released.
    this.target = null;
  }
}
