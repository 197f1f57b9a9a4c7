/*
 * Binds a SearchFragment's views. The constructor finds each @BindView view in the inflated
 * layout, failing if a required view is missing or has the wrong type. It also wires the photo and
 * search buttons to reg through debounced listeners. unbind undoes this by nulling every bound
 * field and removing both click listeners, and a second call throws IllegalStateException.
 * ButterKnife.bind in onCreateView creates the binding, and onDestroyView calls unbind.
 */
package mellelio.lxf.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.BaseTextView;
import mellelio.lxf.com.widget.MyListview;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  public T target;

  /**
   * This field and the next hold the two buttons so unbind can remove the click listeners set on
   * them.
   */
  private View view2131165287;

  private View view2131165288;

  @UiThread
  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewpaer = Utils.findRequiredViewAsType(source, R.id.viewpaer, "field 'viewpaer'", ViewPager.class);
    target.search_title = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'search_title'", TextView.class);
    target.tv_keyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tv_keyword'", EditText.class);
    target.lv_search = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lv_search'", MyListview.class);
    // The button is first fetched untyped so that the same view both receives the listener and is
    // cast into btv_photo; the description names field and method for the error raised if it is
    // missing.
    view = Utils.findRequiredView(source, R.id.btv_photo, "field 'btv_photo' and method 'reg'");
    target.btv_photo = Utils.castView(view, R.id.btv_photo, "field 'btv_photo'", BaseTextView.class);
    view2131165287 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been posted back,
    // so a quick double tap reaches reg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btv_search, "field 'btv_search' and method 'reg'");
    target.btv_search = Utils.castView(view, R.id.btv_search, "field 'btv_search'", BaseTextView.class);
    view2131165288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    target.search = Utils.findRequiredView(source, R.id.search, "field 'search'");
    target.book_rb_01 = Utils.findRequiredViewAsType(source, R.id.book_rb_01, "field 'book_rb_01'", RadioButton.class);
    target.book_rb_02 = Utils.findRequiredViewAsType(source, R.id.book_rb_02, "field 'book_rb_02'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpaer = null;
    target.search_title = null;
    target.tv_keyword = null;
    target.lv_search = null;
    target.btv_photo = null;
    target.btv_search = null;
    target.search = null;
    target.book_rb_01 = null;
    target.book_rb_02 = null;

    // Removing the listeners drops their references to the fragment held through target.
    view2131165287.setOnClickListener(null);
    view2131165287 = null;
    view2131165288.setOnClickListener(null);
    view2131165288 = null;

    this.target = null;
  }
}
