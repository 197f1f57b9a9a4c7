package mellelio.lxf.com.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import mellelio.lxf.com.R;

/**
 * The loading dialog: a spinner over the text given to the Builder, shown while a request runs.
 * It is made with {@code new ShapeLoadingDialog.Builder(context).loadText("...").build()} and then
 * shown and dismissed like any Dialog.
 */
public class ShapeLoadingDialog extends Dialog {

    private ShapeLoadingDialog(Context context, CharSequence text) {
        super(context);
        // The title feature has to be requested before setContentView; Android throws if it is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shape_loading);
        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible, with
            // no default dialog frame around it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Taps outside do not dismiss the dialog. Cancelability is left unchanged, so the back key
        // can still close it.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.shape_loading_text)).setText(text);
    }

    public static class Builder {
        private final Context context;
        /**
         * The default is empty text, so build() without loadText shows an empty label rather than
         * passing null.
         */
        private CharSequence text = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder loadText(CharSequence text) {
            this.text = text;
            return this;
        }

        public ShapeLoadingDialog build() {
            return new ShapeLoadingDialog(context, text);
        }
    }
}
