/*
 * Binds the exam screen's views from an inflated hierarchy into an ExamMain instance and later
 * releases them. The constructor looks up each view by id, writes it into the matching target
 * field, and gives the clickable ones a listener that forwards to the target's onViewClicked.
 * Every clickable view is also kept in a private field, because three of them (btv_back,
 * ll_buttom_03, ll_buttom_04) have no field on the target, and unbind needs all five to remove
 * their listeners. unbind works once: it clears the target and its fields, so a second call
 * throws.
 */
package mellelio.lxf.com.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.BaseTextView;

/**
 * Binds the exam screen's views into the target's fields and routes five clickable views to the
 * target's method onViewClicked.
 */
public class ExamMain_ViewBinding<T extends ExamMain> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how unbind knows it has already
   * run.
   */
  public T target;

  /**
   * This and the four View fields below are private handles on the clickable views. unbind uses
   * them to detach the listeners, including those on views the target holds no field for.
   */
  private View llButtom02View;

  private View llButtom01View;

  private View btvBackView;

  private View llButtom03View;

  private View llButtom04View;

  /**
   * Must run on the UI thread, and source must contain every id used here. findRequiredView throws
   * when an id is absent, and the exception message carries the quoted field or method
   * description.
   */
  @UiThread
  public ExamMain_ViewBinding(final T target, View source) {
    this.target = target;

    target.main_exam_ll01 = Utils.findRequiredView(source, R.id.main_exam_ll01, "field 'main_exam_ll01'");
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.main_exam_ll02 = Utils.findRequiredView(source, R.id.main_exam_ll02, "field 'main_exam_ll02'");
    View view;
    // The single local view variable is reused for each clickable lookup. Each result is stored
    // before the variable is overwritten by the next lookup.
    view = Utils.findRequiredView(source, R.id.ll_buttom_02, "field 'll_buttom_02' and method 'onViewClicked'");
    target.ll_buttom_02 = view;
    llButtom02View = view;
    // A debouncing listener drops a click that comes straight after another one, so fast double
    // taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buttom_01, "field 'll_buttom_01' and method 'onViewClicked'");
    target.ll_buttom_01 = view;
    llButtom01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also casts the found view to the given class. A layout that puts a
    // different widget type under one of these ids fails here, not later at use.
    target.horzontalviewpager = Utils.findRequiredViewAsType(source, R.id.vp_zhangjie_fragments, "field 'horzontalviewpager'", ViewPager.class);
    target.exam_text01 = Utils.findRequiredViewAsType(source, R.id.exam_text01, "field 'exam_text01'", TextView.class);
    target.exam_text02 = Utils.findRequiredViewAsType(source, R.id.exam_text02, "field 'exam_text02'", TextView.class);
    target.exam_text03 = Utils.findRequiredViewAsType(source, R.id.exam_text03, "field 'exam_text03'", TextView.class);
    target.exam_text04 = Utils.findRequiredViewAsType(source, R.id.exam_text04, "field 'exam_text04'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.examtype = Utils.findRequiredViewAsType(source, R.id.examtype, "field 'examtype'", TextView.class);
    target.examnum = Utils.findRequiredViewAsType(source, R.id.examnum, "field 'examnum'", TextView.class);
    target.exam_basetv01 = Utils.findRequiredViewAsType(source, R.id.exam_basetv01, "field 'exam_basetv01'", BaseTextView.class);
    target.ll_type_num = Utils.findRequiredView(source, R.id.ll_type_num, "field 'll_type_num'");
    // The description mentions only the method because btv_back has no field on the target. The
    // private btvBackView is the only reference this class keeps to it.
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'onViewClicked'");
    btvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buttom_03, "method 'onViewClicked'");
    llButtom03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buttom_04, "method 'onViewClicked'");
    llButtom04View = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the target drop its view references after unbind, even while the
    // target itself lives on.
    target.main_exam_ll01 = null;
    target.toolbar = null;
    target.main_exam_ll02 = null;
    target.ll_buttom_02 = null;
    target.ll_buttom_01 = null;
    target.horzontalviewpager = null;
    target.exam_text01 = null;
    target.exam_text02 = null;
    target.exam_text03 = null;
    target.exam_text04 = null;
    target.toolbar_title = null;
    target.examtype = null;
    target.examnum = null;
    target.exam_basetv01 = null;
    target.ll_type_num = null;

    // Each listener captures target, so a listener still attached to a view would keep the target
    // reachable. That is why each listener is removed before its handle is dropped.
    llButtom02View.setOnClickListener(null);
    llButtom02View = null;
    llButtom01View.setOnClickListener(null);
    llButtom01View = null;
    btvBackView.setOnClickListener(null);
    btvBackView = null;
    llButtom03View.setOnClickListener(null);
    llButtom03View = null;
    llButtom04View.setOnClickListener(null);
    llButtom04View = null;

    // Cleared last, so a repeated unbind call fails the null check at the top.
    this.target = null;
  }
}
