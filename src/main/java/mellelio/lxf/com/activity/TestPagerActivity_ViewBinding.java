/*
 * Connects TestPagerActivity to its layout: the constructor stores four required views in the
 * activity's fields and sends debounced back-button clicks to reg. unbind clears those fields,
 * removes the listener and drops target, so it can run only once.
 */
package mellelio.lxf.com.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;

public class TestPagerActivity_ViewBinding<T extends TestPagerActivity> implements Unbinder {
  public T target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View view2131165285;

  @UiThread
  public TestPagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // no_bean is bound as a plain View, so the layout may use any view type for it.
    target.no_bean = Utils.findRequiredView(source, R.id.no_bean, "field 'no_bean'");
    target.layout_swipe_refresh = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'layout_swipe_refresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view2131165285 = view;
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
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_title = null;
    target.no_bean = null;
    target.layout_swipe_refresh = null;
    target.mRecyclerview = null;

    view2131165285.setOnClickListener(null);
    view2131165285 = null;

    this.target = null;
  }
}
