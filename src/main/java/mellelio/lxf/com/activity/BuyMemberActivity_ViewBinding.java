/*
 * Binds BuyMemberActivity's list and title fields to views found by id in the source view, and
 * routes back-button clicks to reg. unbind clears those fields and the click listener. Lookups use
 * the required-view helpers, so a missing or wrongly typed view makes construction fail.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import mellelio.lxf.com.R;

public class BuyMemberActivity_ViewBinding<T extends BuyMemberActivity> implements Unbinder {
  public T target;

  /**
   * Back-button view, kept so unbind can remove its listener.
   */
  private View view2131165285;

  @UiThread
  public BuyMemberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view2131165285 = view;
    // The debouncing listener ignores a click that arrives right after another, so one tap runs
    // reg once.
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
    // A second unbind call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mListView = null;
    target.toolbar_title = null;

    view2131165285.setOnClickListener(null);
    view2131165285 = null;

    this.target = null;
  }
}
