/*
 * A ButterKnife binder that assigns the fragment's top bar, RecyclerView and SearchView fields
 * from the inflated layout. findRequiredViewAsType throws if a view is missing or of the wrong
 * type. unbind clears those fields and the stored target.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class TeacherManage_ViewBinding<T extends TeacherManage> implements Unbinder {
    protected T target;

    @UiThread
    public TeacherManage_ViewBinding(T target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
        target.mrecycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mrecycler_view'", RecyclerView.class);
        target.msearchView= Utils.findRequiredViewAsType(source, R.id.searchView, "field 'msearchView'", SearchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast, because the target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.mrecycler_view = null;
        target.msearchView = null;

        this.target = null;
    }
}
