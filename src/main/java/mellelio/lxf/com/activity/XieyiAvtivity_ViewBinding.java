/*
 * Connects XieyiAvtivity to its layout. The constructor looks up the title TextView and the
 * WebView by id and stores them in the activity's fields. It also routes taps on btv_back to
 * onBackClick through a listener that drops rapid repeat taps. unbind clears those fields and the
 * listener, and it throws if called a second time.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;

public class XieyiAvtivity_ViewBinding<T extends XieyiAvtivity> implements Unbinder {
  public T target;

  private View btvBackView;

  @UiThread
  public XieyiAvtivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type, so layout changes fail at bind time.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_exam_title = Utils.findRequiredViewAsType(source, R.id.tv_exam_title, "field 'tv_exam_title'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'onBackClick'");
    btvBackView = view;
    // The debouncing listener ignores clicks that arrive while an earlier one is still being
    // handled, so a double tap calls onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar_title = null;
    target.tv_exam_title = null;

    btvBackView.setOnClickListener(null);
    btvBackView = null;

    this.target = null;
  }
}
