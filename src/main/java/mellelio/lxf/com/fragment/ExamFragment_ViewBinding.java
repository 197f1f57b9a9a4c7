/*
 * Binds ExamFragment's view fields and click handlers to a view tree and later releases them. The
 * constructor looks up each required view in source by id, stores ten of them into the target's
 * fields, and attaches debounced click listeners: eight views call target.reg(view) and the
 * toolbar calls target.toolbar(). Every view with a listener is also kept in a private field, so
 * unbind can detach exactly those listeners. unbind nulls the target's fields, clears each
 * listener, then drops target, and a second call throws IllegalStateException.
 */
package mellelio.lxf.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.BaseTextView;
import mellelio.lxf.com.widget.My_ExpandableListView;
import mellelio.lxf.com.widget.WaveSwipeRefreshLayout;
import mellelio.lxf.com.widget.water.WaterWaveProgress;

public class ExamFragment_ViewBinding<T extends ExamFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind tests it to detect a repeated call.
   */
  public T target;

  /**
   * Holds the view whose listener unbind must clear; the other view fields below serve the same
   * purpose for their own listeners.
   */
  private View view2131165286;

  private View view2131165355;

  private View view2131165356;

  private View view2131165357;

  private View view2131165358;

  private View view2131165359;

  private View view2131165360;

  private View view2131165361;

  private View view2131165609;

  @UiThread
  public ExamFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if source has no view with that id,
    // or, for the typed variant, if the view is not of the given class.
    target.btn_1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn_1'", Button.class);
    target.waveProgress = Utils.findRequiredViewAsType(source, R.id.waterWaveProgress1, "field 'waveProgress'", WaterWaveProgress.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.bookBtv = Utils.findRequiredViewAsType(source, R.id.book_btv, "field 'bookBtv'", BaseTextView.class);
    // toolbar2 is bound as a plain View with no class check.
    target.toolbar2 = Utils.findRequiredView(source, R.id.toolbar2, "field 'toolbar2'");
    target.mWaveSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.main_swipe, "field 'mWaveSwipeRefreshLayout'", WaveSwipeRefreshLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", My_ExpandableListView.class);
    target.tv_book_content = Utils.findRequiredViewAsType(source, R.id.tv_book_content, "field 'tv_book_content'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_to_learn = Utils.findRequiredViewAsType(source, R.id.tv_to_learn, "field 'tv_to_learn'", TextView.class);
    // The local view is reused for each lookup, so it is copied into its own field right away;
    // otherwise unbind could only reach the last one.
    view = Utils.findRequiredView(source, R.id.btv_gokemu, "method 'reg'");
    view2131165286 = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable step
    // the previous click posted, so a quick double tap reaches reg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Eight different views share reg, so reg must tell them apart by the clicked view passed
        // in as p0.
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button01, "method 'reg'");
    view2131165355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button02, "method 'reg'");
    view2131165356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button03, "method 'reg'");
    view2131165357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button04, "method 'reg'");
    view2131165358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button05, "method 'reg'");
    view2131165359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button06, "method 'reg'");
    view2131165360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button07, "method 'reg'");
    view2131165361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    // Unlike the others, toolbar() takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.toolbar, "method 'toolbar'");
    view2131165609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolbar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; after the first, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.btn_1 = null;
    target.waveProgress = null;
    target.toolbar_title = null;
    target.bookBtv = null;
    target.toolbar2 = null;
    target.mWaveSwipeRefreshLayout = null;
    target.expandableListView = null;
    target.tv_book_content = null;
    target.tv_all = null;
    target.tv_to_learn = null;

    // Listeners are removed before the field is dropped, since the views may outlive this object
    // and would otherwise keep calling into target.
    view2131165286.setOnClickListener(null);
    view2131165286 = null;
    view2131165355.setOnClickListener(null);
    view2131165355 = null;
    view2131165356.setOnClickListener(null);
    view2131165356 = null;
    view2131165357.setOnClickListener(null);
    view2131165357 = null;
    view2131165358.setOnClickListener(null);
    view2131165358 = null;
    view2131165359.setOnClickListener(null);
    view2131165359 = null;
    view2131165360.setOnClickListener(null);
    view2131165360 = null;
    view2131165361.setOnClickListener(null);
    view2131165361 = null;
    view2131165609.setOnClickListener(null);
    view2131165609 = null;

    // Cleared last so the null check above catches any later call.
    this.target = null;
  }
}
