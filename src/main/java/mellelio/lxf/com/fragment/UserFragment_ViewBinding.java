/*
 * Connects UserFragment's two view fields and its seven clickable rows to the inflated layout, and
 * routes every row's click to reg. The constructor looks each view up by id and requires it to
 * exist. It keeps a reference to each row so that unbind can later remove the listener from that
 * same view. unbind reverses all of this and then drops the target, so it works once and a second
 * call throws.
 */
package mellelio.lxf.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.CircleImageView;

/**
 * Non-null from construction until unbind; the check in unbind relies on this.
 */
public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  public T target;

  /**
   * Each row field exists only so unbind can remove the listener from the exact view it was set
   * on.
   */
  private View view2131165450;

  private View view2131165449;

  private View view2131165452;

  private View view2131165462;

  private View view2131165453;

  private View view2131165454;

  private View view2131165457;

  @UiThread
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // the view has another type.
    target.user_phote = Utils.findRequiredViewAsType(source, R.id.user_phote, "field 'user_phote'", CircleImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    // The one local view is reused for each row, so its value must be copied into that row's field
    // before the next lookup.
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'reg'");
    view2131165457 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending, then calls doClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip_up, "method 'reg'");
    view2131165462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kefu, "method 'reg'");
    view2131165450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message3, "method 'reg'");
    view2131165454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message2, "method 'reg'");
    view2131165453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'reg'");
    view2131165452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fenxiang, "method 'reg'");
    view2131165449 = view;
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
    // unbind clears target at the end, so a second call fails here instead of touching nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user_phote = null;
    target.user_name = null;

    // Each listener is removed before its field is nulled, so the rows no longer hold the
    // fragment.
    view2131165457.setOnClickListener(null);
    view2131165457 = null;
    view2131165462.setOnClickListener(null);
    view2131165462 = null;
    view2131165450.setOnClickListener(null);
    view2131165450 = null;
    view2131165454.setOnClickListener(null);
    view2131165454 = null;
    view2131165453.setOnClickListener(null);
    view2131165453 = null;
    view2131165452.setOnClickListener(null);
    view2131165452 = null;
    view2131165449.setOnClickListener(null);
    view2131165449 = null;

    this.target = null;
  }
}
