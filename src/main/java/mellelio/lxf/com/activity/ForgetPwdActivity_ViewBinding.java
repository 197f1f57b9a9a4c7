/*
 * Writes ForgetPwdActivity's two input fields and its send-code button into the activity. It sends
 * clicks on the send-code, back and submit buttons to reg. unbind reverses all of this once and
 * throws on a repeated call.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  public T target;

  private View getVerifyView;

  private View btvBackView;

  private View buttonRegView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    target.et_accounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'et_accounts'", EditText.class);
    View view;
    // get_verify is both a click source and a typed field. It is found as a plain View, then cast
    // with castView, so a wrong widget type under that id fails with a message naming getVerify.
    view = Utils.findRequiredView(source, R.id.get_verify, "field 'getVerify' and method 'reg'");
    target.getVerify = Utils.castView(view, R.id.get_verify, "field 'getVerify'", TextView.class);
    // Kept apart from target.getVerify so unbind can still detach the listener after the target's
    // field is nulled.
    getVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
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

    target.et_verify = null;
    target.et_accounts = null;
    target.getVerify = null;

    // Each listener captures target, so it is detached before its handle is dropped.
    getVerifyView.setOnClickListener(null);
    getVerifyView = null;
    btvBackView.setOnClickListener(null);
    btvBackView = null;
    buttonRegView.setOnClickListener(null);
    buttonRegView = null;

    this.target = null;
  }
}
