/*
 * Binds a QDDrawableHelperFragment's view fields to views found under a given root view, and
 * undoes that binding on unbind. The constructor resolves all seven fields together, so the source
 * view must already hold each id. The binder keeps the fragment in target between the two calls.
 * After unbind has nulled the fields and target, a further unbind throws IllegalStateException.
 */
package norvilix.xinsheng.xsteacher.fragment.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class QDDrawableHelperFragment_ViewBinding<T extends QDDrawableHelperFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QDDrawableHelperFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Any missing id, or a view of the wrong class, makes the lookup throw with the quoted
        // field name. The fragment is then left with only the fields assigned before that point.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
        target.mCreateFromViewButton = Utils.findRequiredViewAsType(source, R.id.createFromView, "field 'mCreateFromViewButton'", Button.class);
        target.mSolidImageView = Utils.findRequiredViewAsType(source, R.id.solidImage, "field 'mSolidImageView'", ImageView.class);
        target.mCircleGradientView = Utils.findRequiredViewAsType(source, R.id.circleGradient, "field 'mCircleGradientView'", ImageView.class);
        target.mTintColorImageView = Utils.findRequiredViewAsType(source, R.id.tintColor, "field 'mTintColorImageView'", ImageView.class);
        target.mTintColorOriginImageView = Utils.findRequiredViewAsType(source, R.id.tintColorOrigin, "field 'mTintColorOriginImageView'", ImageView.class);
        // The separator needs no particular type, so the untyped lookup only checks that the view
        // exists.
        target.mSeparatorView = Utils.findRequiredView(source, R.id.separator, "field 'mSeparatorView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field removes the fragment's references to these views, so the views are
        // not held through the fragment once unbound.
        target.mTopBar = null;
        target.mCreateFromViewButton = null;
        target.mSolidImageView = null;
        target.mCircleGradientView = null;
        target.mTintColorImageView = null;
        target.mTintColorOriginImageView = null;
        target.mSeparatorView = null;

        this.target = null;
    }
}
