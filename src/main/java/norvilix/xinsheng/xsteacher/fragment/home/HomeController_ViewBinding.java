/*
 * Connects a HomeController to the views of its layout: after the parent binding runs, the
 * constructor looks up six views by id and assigns them to the target's fields, and unbind clears
 * the same six fields. Utils.findRequiredViewAsType throws an exception naming the field when a
 * view is missing or has another type, so the layout must contain all six ids.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class HomeController_ViewBinding<T extends HomeController> extends HomeContorllerFather_ViewBinding<T> {
  @UiThread
  public HomeController_ViewBinding(T target, View source) {
    super(target, source);

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.main_photo = Utils.findRequiredViewAsType(source, R.id.main_photo, "field 'main_photo'", ImageView.class);
    target.main_student = Utils.findRequiredViewAsType(source, R.id.main_student, "field 'main_student'", ImageView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the fields below can still be
    // cleared whatever the parent does with this.target.
    HomeController target = this.target;

    super.unbind();

    target.mTopBar = null;
    target.mRecyclerView = null;
    target.main_photo = null;
    target.main_student = null;
    target.title1 = null;
    target.swipeRefreshLayout = null;
  }
}
