/*
 * Connects VIPUpActivity's views and click handlers. The constructor finds each bound view in
 * source and assigns it to the matching field of target. It also gives btv_back, buy, go_kefu and
 * photo_buy a debouncing listener that forwards to target.OnClick. The four clickable views are
 * kept in fields so unbind can detach their listeners; unbind then nulls every bound field and the
 * target.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.GoodsViewGroup3;

public class VIPUpActivity_ViewBinding<T extends VIPUpActivity> implements Unbinder {
  public T target;

  private View view2131165285;

  private View view2131165296;

  private View view2131165397;

  private View view2131165505;

  @UiThread
  public VIPUpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_vip_kemu = Utils.findRequiredViewAsType(source, R.id.tv_vip_kemu, "field 'tv_vip_kemu'", TextView.class);
    target.tv_vip_date = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tv_vip_date'", TextView.class);
    target.photoNumber = Utils.findRequiredViewAsType(source, R.id.photoNumber, "field 'photoNumber'", TextView.class);
    target.photoView = Utils.findRequiredView(source, R.id.photoView, "field 'photoView'");
    target.vip_xy = Utils.findRequiredViewAsType(source, R.id.vip_xy, "field 'vip_xy'", TextView.class);
    target.vip3grid = Utils.findRequiredViewAsType(source, R.id.vip3grid, "field 'vip3grid'", GoodsViewGroup3.class);
    target.zhifu_grid = Utils.findRequiredViewAsType(source, R.id.zhifu_grid, "field 'zhifu_grid'", GoodsViewGroup3.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'OnClick'");
    view2131165285 = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap on buy starts a single order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy, "method 'OnClick'");
    view2131165296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_kefu, "method 'OnClick'");
    view2131165397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_buy, "method 'OnClick'");
    view2131165505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of dereferencing
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_vip_kemu = null;
    target.tv_vip_date = null;
    target.photoNumber = null;
    target.photoView = null;
    target.vip_xy = null;
    target.vip3grid = null;
    target.zhifu_grid = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds target and would otherwise keep the activity reachable from its view.
    view2131165285.setOnClickListener(null);
    view2131165285 = null;
    view2131165296.setOnClickListener(null);
    view2131165296 = null;
    view2131165397.setOnClickListener(null);
    view2131165397 = null;
    view2131165505.setOnClickListener(null);
    view2131165505 = null;

    this.target = null;
  }
}
