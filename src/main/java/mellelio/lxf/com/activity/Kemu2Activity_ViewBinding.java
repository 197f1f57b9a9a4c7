/*
 * Connects a Kemu2Activity to its layout. The constructor finds the list view and the back button
 * inside source, stores the list in the target and sends back-button clicks to target.reg. unbind
 * undoes both steps and can run only once.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;

public class Kemu2Activity_ViewBinding<T extends Kemu2Activity> implements Unbinder {
    public T target;

    private View view2131165285;

    @UiThread
    public Kemu2Activity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
        view2131165285 = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
        // Butter Knife's debounced listener drops taps that come in quick succession after the
        // first one, so reg is not hit repeatedly by a burst of taps.
        view2131165285.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second unbind finds target already null and fails here, so views are never cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;

        // The listener is removed before the view reference is dropped, so the view no longer
        // calls into the released activity.
        view2131165285.setOnClickListener(null);
        view2131165285 = null;

        this.target = null;
    }
}
