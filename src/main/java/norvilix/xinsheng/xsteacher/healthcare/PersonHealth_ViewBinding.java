/*
 * Connects a PersonHealth fragment to its inflated layout and later disconnects it. The
 * constructor finds eleven views in source by id, casts each to the declared widget type and
 * assigns it to the matching package-visible field, which PersonHealth then uses in onCreateView
 * and GetResult. unbind nulls the same fields and drops the target reference.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class PersonHealth_ViewBinding<T extends PersonHealth> implements Unbinder {
  protected T target;

  @UiThread
  public PersonHealth_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws an exception quoting the field description, so
    // the layout passed as source has to contain every id listed here.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_name1 = Utils.findRequiredViewAsType(source, R.id.text_name1, "field 'text_name1'", TextView.class);
    target.text_date = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'text_date'", TextView.class);
    target.text_temperature = Utils.findRequiredViewAsType(source, R.id.text_temperature, "field 'text_temperature'", TextView.class);
    target.text_symptom = Utils.findRequiredViewAsType(source, R.id.text_symptom, "field 'text_symptom'", TextView.class);
    target.text_live_at_home = Utils.findRequiredViewAsType(source, R.id.text_live_at_home, "field 'text_live_at_home'", TextView.class);
    target.title_hd = Utils.findRequiredViewAsType(source, R.id.title_hd, "field 'title_hd'", TextView.class);
    target.w_edit3 = Utils.findRequiredViewAsType(source, R.id.w_edit3, "field 'w_edit3'", EditText.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.button_history = Utils.findRequiredViewAsType(source, R.id.button_history, "field 'button_history'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.text_name = null;
    target.text_name1 = null;
    target.text_date = null;
    target.text_temperature = null;
    target.text_symptom = null;
    target.text_live_at_home = null;
    target.title_hd = null;
    target.w_edit3 = null;
    target.img = null;
    target.button_history = null;

    // Dropping the reference releases the fragment from this binding and marks the binding as
    // cleared for the check above.
    this.target = null;
  }
}
