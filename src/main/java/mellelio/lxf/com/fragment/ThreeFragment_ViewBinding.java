/*
 * Binds ThreeFragment's btn_1: the constructor requires a Button with that id in the layout, and
 * unbind nulls the field and the target, throwing IllegalStateException if called twice.
 */
package mellelio.lxf.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;

public class ThreeFragment_ViewBinding<T extends ThreeFragment> implements Unbinder {
  public T target;

  @UiThread
  public ThreeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.btn_1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn_1'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_1 = null;

    this.target = null;
  }
}
