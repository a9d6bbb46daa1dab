/*
 * ButterKnife binding for classtableNew. The constructor finds twelve views in the inflated root
 * and writes them into the fragment's fields, and unbind sets the same twelve fields back to null.
 * The views are a top bar, four RecyclerViews, two LinearLayouts, three week title TextViews, and
 * an ImageView and TextView with null ids. findRequiredViewAsType fails on a missing id or a wrong
 * view type, so the layout must supply all twelve. target is held only between construction and
 * unbind.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class classtableNew_ViewBinding<T extends classtableNew> implements Unbinder {
  protected T target;

  @UiThread
  public classtableNew_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    // The four lists come from four distinct ids, recycler_view through recycler_view4, each
    // required in the layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'mRecyclerView2'", RecyclerView.class);
    target.mRecyclerView3 = Utils.findRequiredViewAsType(source, R.id.recycler_view3, "field 'mRecyclerView3'", RecyclerView.class);
    target.mRecyclerView4 = Utils.findRequiredViewAsType(source, R.id.recycler_view4, "field 'mRecyclerView4'", RecyclerView.class);
    target.classtable_LinearLayout1 = Utils.findRequiredViewAsType(source, R.id.classtable_LinearLayout1, "field 'classtable_LinearLayout1'", LinearLayout.class);
    target.classtable_LinearLayout2 = Utils.findRequiredViewAsType(source, R.id.classtable_LinearLayout2, "field 'classtable_LinearLayout2'", LinearLayout.class);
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mRecyclerView = null;
    target.mRecyclerView2 = null;
    target.mRecyclerView3 = null;
    target.mRecyclerView4 = null;
    target.classtable_LinearLayout1 = null;
    target.classtable_LinearLayout2 = null;
    target.title_prweek = null;
    target.title_thisweek = null;
    target.title_nextweek = null;
    target.img_null = null;
    target.text_null = null;

    // Clearing target also drops this binding's reference to the fragment.
    this.target = null;
  }
}
