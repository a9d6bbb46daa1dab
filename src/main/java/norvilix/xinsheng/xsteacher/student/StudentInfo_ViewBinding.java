/*
 * Assigns StudentInfo's ButterKnife fields from a root view and clears them again. The constructor
 * looks up six required views by id and casts each to its field's type; mGroupListView is not
 * among them. unbind sets those fields and the stored target to null. A second unbind call
 * therefore finds no target and throws IllegalStateException.
 */
package norvilix.xinsheng.xsteacher.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.R;

public class StudentInfo_ViewBinding<T extends StudentInfo> implements Unbinder {
	protected T target;

	@UiThread
	public StudentInfo_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup is required: a missing id or a view of another type fails at bind time,
		// naming the field in the message.
		target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
		target.mGroupListView1 = Utils.findRequiredViewAsType(source, R.id.sinfo_groupListView1, "field 'mGroupListView1'", QMUIGroupListView.class);
		target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
		target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
		target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
		target.title_bj = Utils.findRequiredViewAsType(source, R.id.title_bj, "field 'title_bj'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTopBar = null;
		target.mGroupListView1 = null;
		target.img = null;
		target.img2 = null;
		target.title1 = null;
		target.title_bj = null;

		// Clearing target marks the binding as used, so the check above rejects a repeat.
		this.target = null;
	}
}
