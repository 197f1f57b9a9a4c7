/*
 * Passes all three constructors straight to CheckBox and adds no behaviour, so it checks, toggles
 * and saves its state exactly as a plain CheckBox does.
 */
package mellelio.lxf.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The app's CheckBox (the login agreement tick).
 */
public class MyCheckBox extends CheckBox {

    public MyCheckBox(Context context) {
        super(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
