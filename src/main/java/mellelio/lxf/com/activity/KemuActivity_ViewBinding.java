/*
 * Connects a KemuActivity to its layout. The constructor looks up the expandable list, the search
 * field, a layout view and three clickable views in source, and stores four of them in the
 * target's fields. All three click listeners forward to target.reg, so reg must tell them apart by
 * the clicked view. unbind nulls the target's fields, detaches every listener and can run only
 * once.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;

public class KemuActivity_ViewBinding<T extends KemuActivity> implements Unbinder {
    public T target;

    private View view2131165543;

    private View view2131165285;

    private View view2131165288;

    @UiThread
    public KemuActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A required lookup fails at bind time if the ID is missing or the view has another type;
        // the quoted text names the field in that error.
        target.kemu_lv = Utils.findRequiredViewAsType(source, R.id.kemu_lv, "field 'kemu_lv'", ExpandableListView.class);
        target.ed_sousuo = Utils.findRequiredViewAsType(source, R.id.ed_sousuo, "field 'ed_sousuo'", EditText.class);
        target.linearLayout = Utils.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
        // The search view is both exposed as target.search and made clickable, so unbind must
        // clear the field and detach the listener.
        view2131165543 = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'reg'");
        target.search = view2131165543;
        view2131165543.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reg(p0);
            }
        });
        // The back and search buttons are not stored in the target. Only this binding keeps them,
        // so it can detach their listeners later.
        view2131165285 = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
        view2131165285.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reg(p0);
            }
        });
        view2131165288 = Utils.findRequiredView(source, R.id.btv_search, "method 'reg'");
        view2131165288.setOnClickListener(new DebouncingOnClickListener() {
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
        // Calling unbind after bindings were cleared throws here instead of touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.kemu_lv = null;
        target.ed_sousuo = null;
        target.linearLayout = null;
        target.search = null;

        // Listeners are removed before the references are dropped, so none of these views can call
        // reg on the released activity.
        view2131165543.setOnClickListener(null);
        view2131165543 = null;
        view2131165285.setOnClickListener(null);
        view2131165285 = null;
        view2131165288.setOnClickListener(null);
        view2131165288 = null;

        this.target = null;
    }
}
