/*
 * Connects SearchDetailsActivity2 to its layout. The constructor finds the title and list views,
 * stores them in the activity's public fields, and gives the back button a debounced listener that
 * forwards to the activity's onClick. unbind undoes each of these steps and may run only once; a
 * second call throws.
 */
package mellelio.lxf.com.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import mellelio.lxf.com.R;

public class SearchDetailsActivity2_ViewBinding<T extends  SearchDetailsActivity2> implements Unbinder{
    public T target;

    /**
     * Kept so unbind can remove the listener set on the back button.
     */
    private View btvBackView;

    @UiThread
    public SearchDetailsActivity2_ViewBinding(final T target, View source) {
        this.target = target;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.lvSearchDetails = Utils.findRequiredViewAsType(source, R.id.lv_search_details, "field 'lvSearchDetails'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btv_back, "method 'onClick'");
        btvBackView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final, so the listener can call the activity's onClick with the
                // clicked view.
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.toolbarTitle = null;
        target.lvSearchDetails = null;

       btvBackView.setOnClickListener(null);
        btvBackView = null;


        this.target = null;
    }
}
