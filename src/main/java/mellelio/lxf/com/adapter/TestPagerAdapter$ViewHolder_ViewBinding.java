/*
 * Connects a `TestPagerAdapter.ViewHolder` to its row: the constructor looks up four views by id
 * and assigns them to the holder's public fields, and `unbind` clears them. It relies on
 * ButterKnife's `Unbinder` and `Utils` helpers.
 */
package mellelio.lxf.com.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.BaseTextView;

public class TestPagerAdapter$ViewHolder_ViewBinding<T extends TestPagerAdapter.ViewHolder> implements Unbinder {
  public T target;

  @UiThread
  public TestPagerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails when the id is missing or the view is of the wrong type. The
    // quoted text names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvSource = null;
    target.mRootView = null;
    target.mCheckBox = null;

    this.target = null;
   }
}
