/*
 * Binds thirteen views of a layout to fields of a dutyqjrecord instance and later clears them. It
 * follows a construct-then-unbind lifecycle: lookups happen once in the constructor, and unbind
 * nulls each field and then the target, after which a second unbind throws.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.R;

public class dutyqjrecord_ViewBinding<T extends dutyqjrecord> implements Unbinder {
  protected T target;

  @UiThread
  public dutyqjrecord_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager.class);
    // The field name and the id differ here, so listView1 is the id the layout must define.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'mListView'", RecyclerView.class);
    target.signin_button = Utils.findRequiredViewAsType(source, R.id.signin_button, "field 'signin_button'", Button.class);
    target.signin_button2 = Utils.findRequiredViewAsType(source, R.id.signin_button2, "field 'signin_button2'", Button.class);
    target.chooseall_button = Utils.findRequiredViewAsType(source, R.id.chooseall_button, "field 'chooseall_button'", Button.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    // The cast requires the view under this id to be a FrameLayout, whatever the field name
    // suggests.
    target.linearLayoutnull = Utils.findRequiredViewAsType(source, R.id.linearLayoutnull, "field 'linearLayoutnull'", FrameLayout.class);
    target.img_null = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'img_null'", ImageView.class);
    target.text_null = Utils.findRequiredViewAsType(source, R.id.text_null, "field 'text_null'", TextView.class);
    target.qjrecode_xuanzelayout = Utils.findRequiredViewAsType(source, R.id.qjrecode_xuanzelayout, "field 'qjrecode_xuanzelayout'", LinearLayout.class);
    // Here edit_qjsy must be a SearchView, while the other binding in this package casts the same
    // id to EditText. Each layout must match the type its own binding expects.
    target.edit_qjsy = Utils.findRequiredViewAsType(source, R.id.edit_qjsy, "field 'edit_qjsy'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a repeated unbind, because the target reference is nulled at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mTabSegment = null;
    target.mContentViewPager = null;
    target.mListView = null;
    target.signin_button = null;
    target.signin_button2 = null;
    target.chooseall_button = null;
    target.imageView4 = null;
    target.linearLayoutnull = null;
    target.img_null = null;
    target.text_null = null;
    target.qjrecode_xuanzelayout = null;
    target.edit_qjsy = null;

    // Dropping the target is what arms the check above; subclasses overriding unbind must still
    // call this version.
    this.target = null;
  }
}
