/*
 * Binds EditGrade's three annotated views: the constructor finds each by id in the inflated root
 * and assigns it to the fragment's field. It fails at once if a view is missing or has the wrong
 * type. unbind nulls those fields and the stored target.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.R;

public class EditGrade_ViewBinding<T extends EditGrade> implements Unbinder {
    protected T target;

    @UiThread
    public EditGrade_ViewBinding(T target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
        target.familydetail_groupListView = Utils.findRequiredViewAsType(source, R.id.familydetail_groupListView, "field 'familydetail_groupListView'", QMUIGroupListView.class);
        target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target null and throws, so each binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTopBar = null;
        target.familydetail_groupListView = null;
        target.item_name = null;
        // Dropping the target reference here is what makes any later unbind call fail at the check
        // above.
        this.target = null;
    }
}
