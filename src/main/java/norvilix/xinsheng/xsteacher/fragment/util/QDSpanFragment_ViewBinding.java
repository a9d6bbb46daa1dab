/*
 * Binds a QDSpanFragment's top bar and four text views to views found under a given root view, and
 * releases them on unbind. All fields are set in the constructor, which throws if any id is
 * absent. unbind nulls the fields and then the stored target, so it works exactly once per binder.
 */
package norvilix.xinsheng.xsteacher.fragment.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class QDSpanFragment_ViewBinding<T extends QDSpanFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QDSpanFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each typed lookup throws if its view is missing or not of the named class.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
        target.mAlignMiddleTextView = Utils.findRequiredViewAsType(source, R.id.alignMiddle, "field 'mAlignMiddleTextView'", TextView.class);
        target.mMarginImageTextView = Utils.findRequiredViewAsType(source, R.id.marginImage, "field 'mMarginImageTextView'", TextView.class);
        target.mBlockSpaceTextView = Utils.findRequiredViewAsType(source, R.id.blockSpace, "field 'mBlockSpaceTextView'", TextView.class);
        target.mCustomTypefaceTextView = Utils.findRequiredViewAsType(source, R.id.customTypeface, "field 'mCustomTypefaceTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.mAlignMiddleTextView = null;
        target.mMarginImageTextView = null;
        target.mBlockSpaceTextView = null;
        target.mCustomTypefaceTextView = null;

        // With target null, the check at the start of unbind throws on any repeat call.
        this.target = null;
    }
}
