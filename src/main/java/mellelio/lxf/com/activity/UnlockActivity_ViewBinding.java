/*
 * Binds UnlockActivity's layout to its fields and click handler. The constructor looks up each
 * view by id in source and assigns the three fields. It hooks get_verify, btv_back and button_reg
 * to target.reg through DebouncingOnClickListener. The clicked views are kept so unbind can detach
 * their listeners. Unbinding nulls every field and listener, and a second call throws.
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

public class UnlockActivity_ViewBinding<T extends UnlockActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that it already ran.
   */
  public T target;

  private View view2131165394;

  private View view2131165285;

  private View view2131165295;

  @UiThread
  public UnlockActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    target.et_accounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'et_accounts'", EditText.class);
    // get_verify is both a field and a click source, so it is found once, cast for the field, and
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.get_verify, "field 'getVerify' and method 'reg'");
    target.getVerify = Utils.castView(view, R.id.get_verify, "field 'getVerify'", TextView.class);
    view2131165394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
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
    // Calling unbind twice throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_verify = null;
    target.et_accounts = null;
    target.getVerify = null;

    // Listeners are removed before the references are dropped, so the views no longer call reg on
    // the activity.
    view2131165394.setOnClickListener(null);
    view2131165394 = null;
    view2131165285.setOnClickListener(null);
    view2131165285 = null;
    view2131165295.setOnClickListener(null);
    view2131165295 = null;

    this.target = null;
  }
}
