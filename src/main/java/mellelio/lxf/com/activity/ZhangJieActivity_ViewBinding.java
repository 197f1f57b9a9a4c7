/*
 * Connects the eight views listed in ZhangJieActivity's @OnClick annotation to its reg method, and
 * unbind undoes this. The constructor finds each view in source, stores it in its own field and
 * sets a debouncing listener that forwards to target.reg. unbind later walks the same fields to
 * remove each listener and null the references.
 */
package mellelio.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;

public class ZhangJieActivity_ViewBinding<T extends ZhangJieActivity> implements Unbinder {
  public T target;

  /**
   * One field per bound view, kept only so that unbind can detach its listener.
   */
  private View view2131165285;

  private View view2131165395;

  private View view2131165650;

  private View view2131165651;

  private View view2131165652;

  private View view2131165220;

  private View view2131165256;

  private View view2131165297;

  @UiThread
  public ZhangJieActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view2131165285 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so double taps on go_exam are filtered before isLoading is checked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_exam, "method 'reg'");
    view2131165395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_all, "method 'reg'");
    view2131165650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_danxuan, "method 'reg'");
    view2131165651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_duoxuan, "method 'reg'");
    view2131165652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a, "method 'reg'");
    view2131165220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b, "method 'reg'");
    view2131165256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c, "method 'reg'");
    view2131165297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
  }

  /**
   * Clears the listeners and references so the views and the activity can be released; a second
   * call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131165285.setOnClickListener(null);
    view2131165285 = null;
    view2131165395.setOnClickListener(null);
    view2131165395 = null;
    view2131165650.setOnClickListener(null);
    view2131165650 = null;
    view2131165651.setOnClickListener(null);
    view2131165651 = null;
    view2131165652.setOnClickListener(null);
    view2131165652 = null;
    view2131165220.setOnClickListener(null);
    view2131165220 = null;
    view2131165256.setOnClickListener(null);
    view2131165256 = null;
    view2131165297.setOnClickListener(null);
    view2131165297 = null;

    this.target = null;
  }
}
