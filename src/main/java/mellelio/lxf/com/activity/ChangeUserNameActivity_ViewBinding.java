/*
 * Binds ChangeUserNameActivity's name field and sends clicks on both the back and submit buttons
 * to the same reg method, which tells them apart by view id. Both button views are kept in fields
 * so unbind can clear their listeners and drop the references. Lookups use the required-view
 * helpers, so a missing view makes construction fail.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import mellelio.lxf.com.R;

public class ChangeUserNameActivity_ViewBinding<T extends ChangeUserNameActivity> implements Unbinder {
  public T target;

  /**
   * Back button, kept so unbind can clear its listener.
   */
  private View view2131165285;

  /**
   * Submit button, kept so unbind can clear its listener.
   */
  private View view2131165295;

  @UiThread
  public ChangeUserNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_accounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'et_accounts'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view2131165285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_reg, "method 'reg'");
    view2131165295 = view;
    // Debouncing drops a click that follows another too closely, so one tap sends at most one
    // request.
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
    // Throws on a second call, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.et_accounts = null;

    view2131165285.setOnClickListener(null);
    view2131165285 = null;
    view2131165295.setOnClickListener(null);
    view2131165295 = null;

    this.target = null;
  }
}
