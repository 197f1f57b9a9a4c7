/*
 * Connects a PhotoVIPUpActivity to its inflated layout. The constructor finds two GoodsViewGroup3
 * views and stores them in the activity's vip3grid and zhifu_grid fields. It also wires the back
 * and buy buttons to the activity's OnClick through debouncing listeners. unbind undoes all of
 * this and may run only once.
 */
package mellelio.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.GoodsViewGroup3;

public class PhotoVIPUpActivity_ViewBinding<T extends PhotoVIPUpActivity> implements Unbinder {
    public T target;
    /**
     * Keeps the back-button view so unbind can detach its listener; view2131165296 does the same
     * for the buy button.
     */
    private View view2131165285;
    private View view2131165296;

    @UiThread
    public PhotoVIPUpActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // GoodsViewGroup3; the quoted text names the field in that error.
        target.vip3grid = Utils.findRequiredViewAsType(source, R.id.vip3grid, "field 'vip3grid'", GoodsViewGroup3.class);
        target.zhifu_grid = Utils.findRequiredViewAsType(source, R.id.zhifu_grid, "field 'zhifu_grid'", GoodsViewGroup3.class);
        view = Utils.findRequiredView(source, R.id.btv_back, "method 'OnClick'");
        view2131165285 = view;
        // Both buttons feed the same OnClick, so the activity must tell them apart by the view's
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.buy, "method 'OnClick'");
        view2131165296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vip3grid = null;
        target.zhifu_grid = null;

        view2131165285.setOnClickListener(null);
        view2131165285 = null;
        view2131165296.setOnClickListener(null);
        view2131165296 = null;

        this.target = null;
    }
}
