package mellelio.lxf.com.Utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import mellelio.lxf.com.R;

/**
 * Link span in the app colour without an underline; callers supply onClick.
 */
public abstract class RecordClickSpan extends ClickableSpan {
    private Context context;

    public RecordClickSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is looked up from the stored context on each draw, so the span holds that
        // context as long as the text holds the span.
        ds.setColor(ContextCompat.getColor(context, R.color.maincolor));
        ds.setUnderlineText(false);
    }
}
