package mellelio.lxf.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * The hold-to-talk indicator: a ring that fills while recording and counts down the seconds left,
 * and, in {@link #MODEL_RECORD}, a disc in the middle whose size follows the last volume level.
 * {@link #start()} starts the countdown, {@link #cancel()} stops and clears it, and when the time
 * runs out the countdown stops by itself and {@link OnCountDownListener#onCountDown()} is called.
 */
public class RecordView extends View {

    /** Only the countdown ring and the seconds left. */
    public static final int MODEL_PLAY = 1;
    /** The countdown ring plus the volume level. */
    public static final int MODEL_RECORD = 2;

    /**
     * The ring and the seconds move on every 100ms tick, so a 60s countdown takes 600 ticks.
     */
    private static final int TICK_MS = 100;
    private static final int RING_BG_COLOR = 0xFFDDDDDD;
    private static final int MAIN_COLOR = 0xFF0383B0;
    private static final int LEVEL_COLOR = 0x550383B0;

    public interface OnCountDownListener {
        void onCountDown();
    }

    /**
     * In seconds; setCountdownTime keeps it at 1 or more, so tick and onDraw never divide by zero.
     */
    private int countdownTime = 60;
    private int model = MODEL_RECORD;
    private int volume = 0;
    /**
     * Ranges from 0 to countdownTime * 1000. It counts ticks, not clock time, so late ticks make
     * the countdown last longer.
     */
    private long elapsedMs = 0;
    private boolean running = false;
    private OnCountDownListener onCountDownListener;

    /**
     * Main looper, so the tick and the listener it calls run on the UI thread whichever thread
     * made the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            elapsedMs += TICK_MS;
            if (elapsedMs >= countdownTime * 1000L) {
                // Clamped so the ring ends exactly full and not past 360 degrees.
                elapsedMs = countdownTime * 1000L;
                // Stopped before the listener runs, so the listener may call start() and get a
                // fresh countdown.
                running = false;
                volume = 0;
                invalidate();
                if (onCountDownListener != null) {
                    onCountDownListener.onCountDown();
                }
                return;
            }
            invalidate();
            // Re-posted only while time is left; the ending branch above returns without posting.
            handler.postDelayed(this, TICK_MS);
        }
    };

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RecordView(Context context) {
        super(context);
        init();
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        levelPaint.setStyle(Paint.Style.FILL);
        levelPaint.setColor(LEVEL_COLOR);
        textPaint.setColor(MAIN_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    /** Length of the countdown in seconds. */
    public void setCountdownTime(int seconds) {
        // 0 or a negative value becomes 1 second.
        this.countdownTime = Math.max(1, seconds);
        invalidate();
    }

    /** {@link #MODEL_PLAY} or {@link #MODEL_RECORD}. */
    public void setModel(int model) {
        this.model = model;
        invalidate();
    }

    /** Current volume level, 0 to 99; drawn while recording in {@link #MODEL_RECORD}. */
    public void setVolume(int volume) {
        // Kept within 0 to 99 to match the division by 99 in onDraw.
        this.volume = Math.max(0, Math.min(99, volume));
        invalidate();
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.onCountDownListener = listener;
    }

    /** Starts the countdown from the full time. */
    public void start() {
        // Drops any pending tick, so two tick chains never run at once at double speed.
        handler.removeCallbacks(tick);
        elapsedMs = 0;
        volume = 0;
        running = true;
        invalidate();
        handler.postDelayed(tick, TICK_MS);
    }

    /** Stops the countdown and clears the ring and the level; the listener is not called. */
    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        elapsedMs = 0;
        volume = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps posted ticks from running after the view has left the window; elapsedMs is kept.
        handler.removeCallbacks(tick);
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // Less the stroke width, because the stroke is drawn on the centre line and would
        // otherwise cross the edge.
        float radius = Math.min(w, h) / 2f - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }

        if (model == MODEL_RECORD && running) {
            // From 30% of the radius at volume 0 to the full radius at 99, e.g. volume 50 gives
            // about 65%.
            float level = radius * (0.3f + 0.7f * volume / 99f);
            canvas.drawCircle(cx, cy, level, levelPaint);
        }

        ringPaint.setColor(RING_BG_COLOR);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // Skipped at 0, so a new or cancelled view shows only the grey ring.
        if (elapsedMs > 0) {
            ringPaint.setColor(MAIN_COLOR);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // -90 starts the arc at the top; e.g. 15000ms of 60s sweeps 90 degrees clockwise.
            float sweep = 360f * elapsedMs / (countdownTime * 1000f);
            canvas.drawArc(oval, -90, sweep, false, ringPaint);
        }

        if (running) {
            // Rounds up: 59.1s left shows 60s and 0.05s shows 1s. 0s never shows, because the text
            // goes once running stops.
            long secondsLeft = (countdownTime * 1000L - elapsedMs + 999) / 1000;
            // Moves the baseline so the text is centred vertically on cy.
            float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(secondsLeft + "s", cx, textY, textPaint);
        }
    }
}
