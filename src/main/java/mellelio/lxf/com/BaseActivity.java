package mellelio.lxf.com;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of the screens: sets the layout the subclass names, binds its views, then lets it set
 * itself up.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutResources());
        // Binding must come after setContentView, because the views exist only once the layout is
        // inflated; initResource then sees bound fields.
        ButterKnife.bind(this);
        initResource(savedInstanceState);
    }

    public abstract int getContentViewLayoutResources();

    public abstract void initResource(Bundle savedInstanceState);
}
