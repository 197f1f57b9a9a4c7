/*
 * Attaches RegActivity to its layout. It fills the three EditText fields and the getVerify
 * TextView, and routes clicks from get_verify, btv_back and button_reg to the single reg method,
 * which switches on the view id. get_verify is both a field and a click target, so it is found
 * once and reused. unbind clears the four fields and three listeners and may run only once.
 */
package mellelio.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;

public class RegActivity_ViewBinding<T extends RegActivity> implements Unbinder {
    public T target;
    /**
     * Holds the get_verify view; the two fields below hold the back and register buttons, so
     * unbind can detach each listener.
     */
    private View view2131165394;
    private View view2131165285;
    private View view2131165295;

    @UiThread
    public RegActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
        target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
        target.et_accounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'et_accounts'", EditText.class);
        // One lookup serves both roles; castView throws if the view is not a TextView, naming
        // getVerify in the error.
        view = Utils.findRequiredView(source, R.id.get_verify, "field 'getVerify' and method 'reg'");
        target.getVerify = Utils.castView(view, R.id.get_verify, "field 'getVerify'", TextView.class);
        view2131165394 = view;
        // All three listeners call the same reg, and each debounces its own rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reg(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
        view2131165285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reg(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_reg, "method 'reg'");
        view2131165295 = view;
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
        // A second unbind throws here instead of clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_verify = null;
        target.et_pwd = null;
        target.et_accounts = null;
        target.getVerify = null;

        view2131165394.setOnClickListener(null);
        view2131165394 = null;
        view2131165285.setOnClickListener(null);
        view2131165285 = null;
        view2131165295.setOnClickListener(null);
        view2131165295 = null;

        // Clearing target last marks the binding as spent for the check above.
        this.target = null;
    }
}
