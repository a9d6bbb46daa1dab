/*
 * Binds a QDColorHelperFragment's six view fields to views found under a given root view, and
 * clears them again on unbind. The constructor fills every field at once, so the layout with these
 * ids must already be inflated. unbind may run only once: a second call finds target null and
 * throws.
 */
package norvilix.xinsheng.xsteacher.fragment.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class QDColorHelperFragment_ViewBinding<T extends QDColorHelperFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QDColorHelperFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted field, if the id is missing or the view
        // is not of the given class.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
        // The alpha square is kept as a plain View, so only its presence is checked, not its type.
        target.mAlphaView = Utils.findRequiredView(source, R.id.square_alpha, "field 'mAlphaView'");
        target.mAlphaTextView = Utils.findRequiredViewAsType(source, R.id.square_desc_alpha, "field 'mAlphaTextView'", TextView.class);
        target.mRatioSeekBar = Utils.findRequiredViewAsType(source, R.id.ratioSeekBar, "field 'mRatioSeekBar'", SeekBar.class);
        target.mTransformTextView = Utils.findRequiredViewAsType(source, R.id.transformTextView, "field 'mTransformTextView'", TextView.class);
        target.mRatioSeekBarWrap = Utils.findRequiredViewAsType(source, R.id.ratioSeekBarWrap, "field 'mRatioSeekBarWrap'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.mAlphaView = null;
        target.mAlphaTextView = null;
        target.mRatioSeekBar = null;
        target.mTransformTextView = null;
        target.mRatioSeekBarWrap = null;

        // Clearing target last is what makes the null check above reject any later unbind call.
        this.target = null;
    }
}
