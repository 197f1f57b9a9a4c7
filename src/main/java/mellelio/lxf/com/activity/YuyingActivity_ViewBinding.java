/*
 * Connects YuyingActivity to its layout. The constructor looks up the microphone view, the keyword
 * field and the RecordView by id and stores them in the activity's fields. It also routes taps on
 * btv_back and btv_search to onclick, each through a listener that drops rapid repeat taps. unbind
 * clears all three fields and both listeners, and it throws if called again.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.RecordView;

public class YuyingActivity_ViewBinding<T extends YuyingActivity> implements Unbinder {
  public T target;

  private View btvBackView;

  private View btvSearchView;

  @UiThread
  public YuyingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Stored as a plain View without a cast, because only its long-click and touch listeners are
    // used.
    target.search_yuying = Utils.findRequiredView(source, R.id.search_yuying, "field 'search_yuying'");
    target.tv_keyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tv_keyword'", EditText.class);
    // Throws at bind time if recordView is missing or is not a RecordView.
    target.mRecorfView = Utils.findRequiredViewAsType(source, R.id.recordView, "field 'mRecorfView'", RecordView.class);
    View view;
    // Both buttons call the same onclick, which tells them apart by view id. Each button keeps its
    // own field so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'onclick'");
    btvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btv_search, "method 'onclick'");
    btvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call stops here before touching the
    // already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.search_yuying = null;
    target.tv_keyword = null;
    target.mRecorfView = null;

    btvBackView.setOnClickListener(null);
    btvBackView = null;
    btvSearchView.setOnClickListener(null);
    btvSearchView = null;

    this.target = null;
  }
}
