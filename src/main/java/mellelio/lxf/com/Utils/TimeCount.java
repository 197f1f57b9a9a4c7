package mellelio.lxf.com.Utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown for the SMS code button: disabled and showing the seconds left while it runs, then
 * enabled again with its own text.
 */
public class TimeCount extends CountDownTimer {
    private TextView button;
    private Activity activity;
    private CharSequence text;

    public TimeCount(long millisInFuture, long countDownInterval, TextView button, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.activity = activity;
        // The button's text at construction is what onFinish restores.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Stops once the screen is closing, so the timer no longer touches its views. After
        // cancel, onFinish does not run.
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        button.setEnabled(false);
        // Seconds are rounded down, so 59999 ms shows 59.
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
