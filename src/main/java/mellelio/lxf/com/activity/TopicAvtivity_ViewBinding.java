/*
 * Connects TopicAvtivity to its layout: the constructor stores the required WebView in
 * tv_exam_title and attaches a debounced listener to the back button, and unbind reverses both
 * once.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;

/**
 * Binds TopicAvtivity's WebView and sends back-button clicks to onViewClicked.
 */
public class TopicAvtivity_ViewBinding<T extends TopicAvtivity> implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  public T target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View view2131165285;

  @UiThread
  public TopicAvtivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_exam_title = Utils.findRequiredViewAsType(source, R.id.tv_exam_title, "field 'tv_exam_title'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'onViewClicked'");
    view2131165285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_exam_title = null;

    view2131165285.setOnClickListener(null);
    view2131165285 = null;

    this.target = null;
  }
}
