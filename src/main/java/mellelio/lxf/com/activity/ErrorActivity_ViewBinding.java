/*
 * Binds an ErrorActivity to its views. The constructor looks up the expandable list and the title
 * by id and stores them in the target's fields. It also gives the back button a debounced click
 * listener that calls the target's reg method. unbind reverses this by clearing the fields and the
 * listener. It can run once per binding; a second call throws IllegalStateException.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.My_ExpandableListView;

public class ErrorActivity_ViewBinding<T extends ErrorActivity> implements Unbinder {
  public T target;

  /**
   * Holds the back button so unbind can remove the click listener that the constructor attached to
   * it.
   */
  private View view2131165285;

  @UiThread
  public ErrorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", My_ExpandableListView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view2131165285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reg(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expandableListView = null;
    target.toolbar_title = null;

    view2131165285.setOnClickListener(null);
    view2131165285 = null;

    this.target = null;
  }
}
