/*
 * Assigns YuyingFragment's two view fields from the layout, requiring both ids to exist, and sets
 * them back to null on unbind. No listeners are attached here, because the fragment sets its own.
 * A second unbind throws because target is already cleared.
 */
package mellelio.lxf.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.RecordView;

public class YuyingFragment_ViewBinding<T extends YuyingFragment> implements Unbinder {
  public T target;

  @UiThread
  public YuyingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecorfView = Utils.findRequiredViewAsType(source, R.id.recordView, "field 'mRecorfView'", RecordView.class);
    target.search_yuying = Utils.findRequiredView(source, R.id.search_yuying, "field 'search_yuying'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecorfView = null;
    target.search_yuying = null;

    this.target = null;
  }
}
