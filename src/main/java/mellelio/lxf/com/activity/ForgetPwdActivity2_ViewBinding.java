/*
 * Writes the two password fields into a ForgetPwdActivity2 and sends clicks on the back and submit
 * buttons to its reg method, which tells them apart by view id. unbind clears the fields and
 * listeners once, and throws if it is called again.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;

public class ForgetPwdActivity2_ViewBinding<T extends ForgetPwdActivity2> implements Unbinder {
  public T target;

  /**
   * The two buttons have no fields on the target, so these handles are the only way unbind can
   * reach them to remove their listeners.
   */
  private View btvBackView;

  private View buttonRegView;

  @UiThread
  public ForgetPwdActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_pwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'et_pwd2'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    btvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_reg, "method 'reg'");
    buttonRegView = view;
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

    target.et_pwd = null;
    target.et_pwd2 = null;

    // The listeners capture target, so they are removed before the handles are dropped. This keeps
    // the buttons from holding the activity.
    btvBackView.setOnClickListener(null);
    btvBackView = null;
    buttonRegView.setOnClickListener(null);
    buttonRegView = null;

    this.target = null;
  }
}
