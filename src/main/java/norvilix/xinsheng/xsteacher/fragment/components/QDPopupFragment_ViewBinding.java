/*
 * Looks up the popup screen's top bar and two action buttons inside a root view, stores them on
 * the target fragment, and sends clicks on both buttons to the fragment's single onClick handler.
 * The constructor must run on the UI thread after the layout exists, and unbind reverses every
 * assignment and may be called only once.
 */
package norvilix.xinsheng.xsteacher.fragment.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class QDPopupFragment_ViewBinding<T extends QDPopupFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener from the first button, because the fragment's own
   * field is nulled before this reference is used.
   */
  private View actionButton1View;

  private View actionButton2View;

  @UiThread
  public QDPopupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    // One view object serves as both the typed field and the listener host, so it is looked up
    // once and then cast. The lookup throws, naming the field and method, if the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.actiontBtn1, "field 'mActionButton1' and method 'onClick'");
    target.mActionButton1 = Utils.castView(view, R.id.actiontBtn1, "field 'mActionButton1'", Button.class);
    actionButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.actiontBtn2, "field 'mActionButton2' and method 'onClick'");
    target.mActionButton2 = Utils.castView(view, R.id.actiontBtn2, "field 'mActionButton2'", Button.class);
    actionButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call reaches this throw because the last step of unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mActionButton1 = null;
    target.mActionButton2 = null;

    actionButton1View.setOnClickListener(null);
    actionButton1View = null;
    actionButton2View.setOnClickListener(null);
    actionButton2View = null;

    this.target = null;
  }
}
