/*
 * Connects Search2Fragment to its inflated layout. The constructor looks up the title, the keyword
 * field and the search background by id and stores them in the fragment's public fields, then
 * routes clicks on three buttons to the fragment's reg method. Every lookup is required, so a
 * layout missing any of these ids fails at bind time. unbind undoes all of this and may run only
 * once.
 */
package mellelio.lxf.com.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;

public class Search2Fragment_ViewBinding<T extends Search2Fragment> implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  public T target;

  /**
   * The button views are kept so that unbind can remove their click listeners.
   */
  private View view2131165288;

  private View view2131165287;

  private View view2131165289;

  @UiThread
  public Search2Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.search_title = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'search_title'", TextView.class);
    target.tv_keyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tv_keyword'", EditText.class);
    target.search = Utils.findRequiredView(source, R.id.search, "field 'search'");
    view = Utils.findRequiredView(source, R.id.btv_search, "method 'reg'");
    view2131165288 = view;
    // A debouncing listener ignores further clicks on any bound view until the main thread runs
    // its posted reset, so a fast double tap calls reg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btv_photo, "method 'reg'");
    view2131165287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btv_yuying, "method 'reg'");
    view2131165289 = view;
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
    // Checking target first makes a repeated call fail at once instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.search_title = null;
    target.tv_keyword = null;
    target.search = null;

    // Removing the listeners stops the button views from keeping a reference back to the fragment.
    view2131165288.setOnClickListener(null);
    view2131165288 = null;
    view2131165287.setOnClickListener(null);
    view2131165287 = null;
    view2131165289.setOnClickListener(null);
    view2131165289 = null;

    this.target = null;
  }
}
