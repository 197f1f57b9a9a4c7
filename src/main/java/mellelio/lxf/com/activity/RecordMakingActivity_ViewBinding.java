/*
 * Attaches RecordMakingActivity to its layout. It fills the activity's title, empty-view,
 * refresh-layout and list fields, and sends back-button clicks to the activity's reg method.
 * unbind clears those fields and the listener and throws if it is called a second time.
 */
package mellelio.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;

public class RecordMakingActivity_ViewBinding<T extends RecordMakingActivity> implements Unbinder {
    public T target;
    /**
     * Kept so unbind can remove the back button's listener.
     */
    private View view2131165285;

    @UiThread
    public RecordMakingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        // no_bean is used only as a plain View, so it is looked up without a type check.
        target.no_bean = Utils.findRequiredView(source, R.id.no_bean, "field 'no_bean'");
        target.layout_swipe_refresh = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'layout_swipe_refresh'", SwipeRefreshLayout.class);
        // Every lookup here must succeed; a missing id throws at bind time, naming the field from
        // the quoted text.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
        view2131165285 = view;
        // The debouncing listener means a rapid double tap reaches reg only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reg(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar_title = null;
        target.no_bean = null;
        target.layout_swipe_refresh = null;
        // Nulling the fields lets the views be released after the activity's layout is torn down.
        target.mRecyclerview = null;

        view2131165285.setOnClickListener(null);
        view2131165285 = null;

        this.target = null;
    }
}
