package mellelio.lxf.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the screens use for their small symbol labels (arrows, ticks, close marks). The
 * texts are plain characters, so it draws them as an ordinary TextView does.
 */
public class BaseTextView extends TextView {

    public BaseTextView(Context context) {
        super(context);
    }

    /**
     * XML inflation calls this two-argument constructor, so layouts that declare the tag need it.
     */
    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
