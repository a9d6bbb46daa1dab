/*
 * Binds the recyclerView view from the source to the target's mRecyclerView after the parent
 * binding has run. unbind calls the parent's unbind before clearing that field.
 * findRequiredViewAsType fails if the view is absent.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import norvilix.xinsheng.xsteacher.R;

public class dutypage1_ViewBinding<T extends dutypage1> extends HomeContorllerFather_ViewBinding<T> {
  @UiThread
  public dutypage1_ViewBinding(T target, View source) {
    super(target, source);

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    dutypage1 target = this.target;

    super.unbind();

    target.mRecyclerView = null;

  }
}
