/*
 * Wires the views of an Error_inActivity layout into the activity's fields and routes clicks on
 * four controls to its reg method. The constructor looks up each view under the given source view
 * and assigns it to the activity. The clickable views are also kept in private fields here so that
 * unbind can later detach their listeners. unbind reverses this work by clearing the activity's
 * view fields, the listeners and its own reference, and it can run only once per binding.
 */
package mellelio.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;

public class Error_inActivity_ViewBinding<T extends Error_inActivity> implements Unbinder {

  /**
   * Held until unbind and set to null afterwards, which is how a second unbind is detected.
   */
  public T target;

  /**
   * Kept only so unbind can remove the click listener later.
   */
  private View btnDeleteView;
  private View selectAllView;

  private View btnEditorView;
  private View btvBackView;

  @UiThread
  public Error_inActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.no_bean = Utils.findRequiredView(source, R.id.no_bean, "field 'no_bean'");
    target.layout_swipe_refresh = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh , "field 'layout_swipe_refresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview , "field 'mRecyclerview'", RecyclerView.class);
    target.mTvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num , "field 'mTvSelectNum'", TextView.class);

    // Looked up once as a plain View so the same object backs both the typed field and the
    // listener.
    View btnDelete = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'reg'");
    target.mBtnDelete = Utils.castView(btnDelete, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    this.btnDeleteView = btnDelete;
    // The debouncing listener ignores repeated clicks in quick succession. All four controls call
    // reg, which must tell them apart by the view it receives.
    btnDelete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    View selectAll = Utils.findRequiredView(source, R.id.select_all, "field 'mSelectAll' and method 'reg'");
    target.mSelectAll = Utils.castView(selectAll, R.id.select_all, "field 'mSelectAll'", TextView.class);
    this.selectAllView = selectAll;
    selectAll.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    target.mLlMycollectionBottomDialog = Utils.findRequiredViewAsType(source, R.id.ll_mycollection_bottom_dialog , "field 'mLlMycollectionBottomDialog'", LinearLayout.class);
    View btnEditor = Utils.findRequiredView(source, R.id.btn_editor, "field 'mBtnEditor' and method 'reg'");
    target.mBtnEditor = Utils.castView(btnEditor, R.id.btn_editor, "field 'mBtnEditor'", TextView.class);
    this.btnEditorView = btnEditor;
    btnEditor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    // The back control gets a click handler but no activity field, so btvBackView is the only
    // reference kept to it.
    View btvBack = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    this.btvBackView = btvBack;
    btvBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already cleared at the end of the first and throws.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.toolbar_title = null;
    target.no_bean = null;
    target.layout_swipe_refresh = null;
    target.mRecyclerview = null;
    target.mTvSelectNum = null;
    target.mBtnDelete = null;
    target.mSelectAll = null;
    target.mLlMycollectionBottomDialog = null;
    target.mBtnEditor = null;


    // Each anonymous listener captures target, so clearing the listeners drops those references to
    // the activity.
    this.btnDeleteView.setOnClickListener(null);
    this.btnDeleteView = null;
    this.selectAllView.setOnClickListener(null);
    this.selectAllView = null;

    this.btnEditorView.setOnClickListener(null);
    this.btnEditorView = null;
    this.btvBackView.setOnClickListener(null);
    this.btvBackView = null;

    this.target = null;
  }
}
