/*
 * Binds NewAlbum's view fields to the views found by id in the inflated layout, and clears them
 * again on unbind. The binder writes to the fields directly, so they must not be private.
 */
package norvilix.xinsheng.xsteacher.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class NewAlbum_ViewBinding<T extends NewAlbum> implements Unbinder {
  protected T target;

  @UiThread
  public NewAlbum_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or has another
    // type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.signin_button = Utils.findRequiredViewAsType(source, R.id.signin_button, "field 'signin_button'", Button.class);
    target.invitation_edit1 = Utils.findRequiredViewAsType(source, R.id.invitation_edit1, "field 'invitation_edit1'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.textView = null;
    target.signin_button = null;
    target.invitation_edit1 = null;

    this.target = null;
  }
}
