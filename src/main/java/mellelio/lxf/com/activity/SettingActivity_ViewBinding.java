/*
 * Connects a SettingActivity instance to its inflated layout: the constructor looks up four views
 * by id and stores them in the activity's fields, then attaches click listeners, and unbind undoes
 * both. The constructor and unbind share target and the seven stored views, so unbind has to
 * follow the constructor and can run only once; a second call finds target null and throws.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.CircleImageView;

/**
 * Binds SettingActivity's views and routes seven click targets to its reg method. Each view holding
 * a listener is kept in a field so unbind can detach it.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as meaning the bindings are
   * already cleared.
   */
  public T target;

  private View view2131165285;

  private View view2131165396;

  private View view2131165561;

  private View view2131165562;

  private View view2131165563;

  private View view2131165564;

  private View view2131165472;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field or method if source has no
    // view with that id, so the layout must contain all eleven ids used here.
    target.user_phote = Utils.findRequiredViewAsType(source, R.id.setting_user_phote, "field 'user_phote'", CircleImageView.class);
    target.gone_imageview = Utils.findRequiredViewAsType(source, R.id.gone_imageview, "field 'gone_imageview'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.tv_username1, "field 'user_name'", TextView.class);
    target.tv_uid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tv_uid'", TextView.class);
    // All seven click targets call the same reg method, so reg has to tell them apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view2131165285 = view;
    // The debouncing listener keeps a rapid double tap from calling reg twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_exit, "method 'reg'");
    view2131165396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_userimage, "method 'reg'");
    view2131165561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_username, "method 'reg'");
    view2131165562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_yinsi, "method 'reg'");
    view2131165563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_yinsi2, "method 'reg'");
    view2131165564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginout, "method 'reg'");
    view2131165472 = view;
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

    // Clearing the fields means the activity stops holding these views after unbind.
    target.user_phote = null;
    target.gone_imageview = null;
    target.user_name = null;
    target.tv_uid = null;

    // Removing each listener drops from the view the anonymous listener, which holds target.
    view2131165285.setOnClickListener(null);
    view2131165285 = null;
    view2131165396.setOnClickListener(null);
    view2131165396 = null;
    view2131165561.setOnClickListener(null);
    view2131165561 = null;
    view2131165562.setOnClickListener(null);
    view2131165562 = null;
    view2131165563.setOnClickListener(null);
    view2131165563 = null;
    view2131165564.setOnClickListener(null);
    view2131165564 = null;
    view2131165472.setOnClickListener(null);
    view2131165472 = null;

    // Cleared last so the null check above rejects any later call.
    this.target = null;
  }
}
