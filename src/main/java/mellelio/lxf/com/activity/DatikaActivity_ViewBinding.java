/*
 * Binds DatikaActivity's wrap layout and sends clicks on the back and tip views to onclick, which
 * tells them apart by id. The two clicked views are stored so unbind can remove their listeners.
 * unbind also sets the layout field and the target to null.
 */
package mellelio.lxf.com.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.WrapLayout;

public class DatikaActivity_ViewBinding<T extends DatikaActivity> implements Unbinder {
  public T target;

  /**
   * Back view, held so unbind can clear its listener.
   */
  private View view2131165285;

  /**
   * Tip view, held so unbind can clear its listener.
   */
  private View view2131165642;

  @UiThread
  public DatikaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ll_ti = Utils.findRequiredViewAsType(source, R.id.ll_ti, "field 'll_ti'", WrapLayout.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'onclick'");
    view2131165285 = view;
    // Debouncing drops a click that follows another too closely, so one tap finishes the screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip, "method 'onclick'");
    view2131165642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise use fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ll_ti = null;

    view2131165285.setOnClickListener(null);
    view2131165285 = null;
    view2131165642.setOnClickListener(null);
    view2131165642 = null;

    this.target = null;
  }
}
