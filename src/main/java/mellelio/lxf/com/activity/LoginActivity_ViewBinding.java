/*
 * Binds LoginActivity's views. Four fields are found by id and cast to their declared types, and
 * six clickable views each forward a debounced click to target.reg with the tapped view. Every
 * clickable view is kept in its own field, so unbind can remove its listener. unbind clears the
 * target, so a second call throws IllegalStateException.
 */
package mellelio.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.MyCheckBox;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; null after unbind marks the bindings as cleared.
   */
  public T target;

  /**
   * Each of these six fields holds one clickable view, so unbind can remove its listener.
   */
  private View view2131165285;

  private View view2131165469;

  private View view2131165381;

  private View view2131165390;

  private View view2131165520;

  private View view2131165666;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing from the layout
    // or the view has another type.
    target.etAccounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'etAccounts'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.login_check = Utils.findRequiredViewAsType(source, R.id.login_check, "field 'login_check'", MyCheckBox.class);
    target.login_xy = Utils.findRequiredViewAsType(source, R.id.login_xy, "field 'login_xy'", TextView.class);
    // view is a shared temporary, reused for each clickable view in turn.
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view2131165285 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another one, so a double
    // tap calls reg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'reg'");
    view2131165469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fast_reg, "method 'reg'");
    view2131165381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'reg'");
    view2131165390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqlogin, "method 'reg'");
    view2131165520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin, "method 'reg'");
    view2131165666 = view;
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
    // A local copy is taken so the null check and the clearing below work on one value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields leaves the activity holding no views after unbind.
    target.etAccounts = null;
    target.etPwd = null;
    target.login_check = null;
    target.login_xy = null;

    // Removing each listener drops that view's link to this binding and its target.
    view2131165285.setOnClickListener(null);
    view2131165285 = null;
    view2131165469.setOnClickListener(null);
    view2131165469 = null;
    view2131165381.setOnClickListener(null);
    view2131165381 = null;
    view2131165390.setOnClickListener(null);
    view2131165390 = null;
    view2131165520.setOnClickListener(null);
    view2131165520 = null;
    view2131165666.setOnClickListener(null);
    view2131165666 = null;

    // Setting the target to null is what makes a second unbind fail the check above.
    this.target = null;
  }
}
