/*
 * Connects a teacherChatList to its layout. The constructor looks up the top bar, list and title1
 * views by id and stores them in the fragment's fields, throwing if any is missing or has the
 * wrong type. unbind sets those three fields back to null and clears target, so a second unbind
 * throws at the null check.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class teacherChatList_ViewBinding<T extends teacherChatList> implements Unbinder {
  protected T target;

  @UiThread
  public teacherChatList_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'mListView'", ListView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mListView = null;
    target.title1 = null;

    this.target = null;
  }
}
