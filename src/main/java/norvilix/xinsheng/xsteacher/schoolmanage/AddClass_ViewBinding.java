/*
 * Connects AddClass's four bound fields to views in an inflated layout and clears them again. The
 * constructor looks up each field by id as a required view of the stated type. unbind() nulls the
 * fields and then the target, so a second call throws.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.R;

public class AddClass_ViewBinding<T extends AddClass> implements Unbinder {
    protected T target;

    @UiThread
    public AddClass_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is missing or the view has
        // another type. The quoted field name is used in that message.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
        target.familydetail_groupListView = Utils.findRequiredViewAsType(source, R.id.familydetail_groupListView, "field 'familydetail_groupListView'", QMUIGroupListView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.edit_jj = Utils.findRequiredViewAsType(source, R.id.edit_jj, "field 'edit_jj'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so repeating it is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.familydetail_groupListView = null;
        target.img = null;
        target.edit_jj = null;

        // Dropped last so the check above catches any later call.
        this.target = null;
    }
}
