/*
 * Binds PhotoFragment's search_photo field to the view with that id and routes its debounced
 * clicks to target.reg; unbind detaches the listener, nulls the field and target, and throws
 * IllegalStateException if called twice.
 */
package mellelio.lxf.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;

public class PhotoFragment_ViewBinding<T extends PhotoFragment> implements Unbinder {
  public T target;

  private View view2131165552;

  @UiThread
  public PhotoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so a missing id fails with a message
    // naming both.
    view = Utils.findRequiredView(source, R.id.search_photo, "field 'search_photo' and method 'reg'");
    target.search_photo = view;
    view2131165552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.search_photo = null;

    view2131165552.setOnClickListener(null);
    view2131165552 = null;

    this.target = null;
  }
}
