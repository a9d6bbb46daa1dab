/*
 * Wires babypicture_detail's five @BindView fields to views found by id in the inflated layout,
 * and clears them on unbind. findRequiredViewAsType fails if a view is missing or of the wrong
 * type, and the error message names the field. unbind nulls every field and then the target, so a
 * second unbind call throws IllegalStateException instead of running silently.
 */
package norvilix.xinsheng.xsteacher.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norvilix.xinsheng.xsteacher.R;

public class babypicture_detail_ViewBinding<T extends babypicture_detail> implements Unbinder {
    protected T target;

    @UiThread
    public babypicture_detail_ViewBinding(T target, View source) {
        this.target = target;

        target.title_img = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'title_img'", ImageView.class);
        target.title27 = Utils.findRequiredViewAsType(source, R.id.title27, "field 'title27'", TextView.class);
        target.title28 = Utils.findRequiredViewAsType(source, R.id.title28, "field 'title28'", TextView.class);
        target.ButtonTest = Utils.findRequiredViewAsType(source, R.id.ButtonTest, "field 'ButtonTest'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title_img = null;
        target.title27 = null;
        target.title28 = null;
        target.ButtonTest = null;
        target.recyclerView = null;

        this.target = null;
    }
}
