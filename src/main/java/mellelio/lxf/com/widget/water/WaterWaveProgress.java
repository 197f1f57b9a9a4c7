/*
 * Draws a round progress gauge and moves its water surface. The frame Runnable, posted on a
 * main-looper Handler every FRAME_MS milliseconds, advances phase and invalidates. onDraw then
 * rebuilds the wave path from phase and progress, clips it to the disc, and draws the rim or
 * progress arc and the percentage over it. animating remembers that animateWave was called, so
 * onAttachedToWindow can restart the loop that onDetachedFromWindow stops. The setters store a
 * value and invalidate; they do no drawing of their own.
 */
package mellelio.lxf.com.widget.water;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress gauge: a white disc filled with water up to the progress (0 to 100), whose
 * surface moves as a wave once {@link #animateWave()} is called. {@link #setShowNumerical} shows
 * the number ("45%") in the middle and {@link #setShowProgress} a progress arc round the rim.
 */
public class WaterWaveProgress extends View {

    /**
     * Delay between wave frames: 40 ms gives about 25 frames a second.
     */
    private static final int FRAME_MS = 40;
    private static final int DISC_COLOR = Color.WHITE;
    private static final int RIM_COLOR = 0xFF0383B0;
    /**
     * Same RGB as the rim with alpha 0xA0 (160 of 255), so the white disc partly shows through the
     * water.
     */
    private static final int WATER_COLOR = 0xA00383B0;
    private static final int TEXT_COLOR = 0xFF333333;

    private int progress = 0;
    private boolean showProgress = true;
    private boolean showNumerical = true;
    /**
     * Set by animateWave and not cleared anywhere here; it lets a reattached view resume the wave
     * loop.
     */
    private boolean animating = false;
    /**
     * Horizontal shift of the sine wave in radians, kept between 0 and 2π by frame.
     */
    private float phase = 0f;

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The paths and oval are reused on each onDraw, so drawing allocates no new objects.
     */
    private final Path circle = new Path();
    private final Path wave = new Path();
    private final RectF oval = new RectF();

    /**
     * Bound to the main looper, so frame runs on the UI thread, where invalidate may be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Each frame shifts the wave by 0.15 rad, so one full cycle takes about 2π/0.15 ≈ 42
            // frames, roughly 1.7 s. The wrap keeps phase small.
            phase += 0.15f;
            if (phase > 2 * Math.PI) {
                phase -= (float) (2 * Math.PI);
            }
            invalidate();
            // The Runnable re-posts itself, so the loop runs until removeCallbacks removes the
            // pending post.
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public WaterWaveProgress(Context context) {
        super(context);
        init();
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterWaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The rim width is 3 dp converted to pixels: on a density-2 screen the stroke is 6 px.
        float density = getResources().getDisplayMetrics().density;
        discPaint.setStyle(Paint.Style.FILL);
        discPaint.setColor(DISC_COLOR);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(RIM_COLOR);
        rimPaint.setStrokeWidth(3 * density);
        waterPaint.setStyle(Paint.Style.FILL);
        waterPaint.setColor(WATER_COLOR);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /** Progress from 0 to 100; values outside are clamped. */
    public void setProgress(int progress) {
        // Clamped into 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Whether the progress arc is drawn round the rim (otherwise the rim is a plain circle). */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    /** Whether the number ("45%") is drawn in the middle. */
    public void setShowNumerical(boolean showNumerical) {
        this.showNumerical = showNumerical;
        invalidate();
    }

    /** Starts moving the water surface; it runs while the view is attached to a window. */
    public void animateWave() {
        animating = true;
        // Removing a pending frame first keeps repeated calls from running two loops, which would
        // double the wave speed.
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop restarts only if animateWave was called before. Removing first again avoids a
        // duplicate loop.
        if (animating) {
            handler.removeCallbacks(frame);
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the handler would keep posting frames for a view that is no longer on
        // screen.
        handler.removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // If the padding leaves no content area, nothing is drawn.
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The radius is inset by the stroke width so the rim stroke stays inside the view.
        // Example: a 200×100 content area with a 6 px stroke gives min(200,100)/2 − 6 = 44.
        float radius = Math.min(w, h) / 2f - rimPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }

        canvas.drawCircle(cx, cy, radius, discPaint);

        // At 0 % no water is drawn, only the disc, rim and text.
        if (progress > 0) {
            circle.reset();
            circle.addCircle(cx, cy, radius, Path.Direction.CW);
            float left = cx - radius;
            float right = cx + radius;
            float bottom = cy + radius;
            // The water line runs from the bottom (0 %) to the top (100 %). Example: cy 150,
            // radius 100, progress 45 gives bottom 250 and level 250 − 200·0.45 = 160.
            float level = bottom - 2 * radius * progress / 100f;
            // The wave height is 6 % of the radius. A full gauge gets a flat surface at the top.
            float amplitude = progress >= 100 ? 0 : radius * 0.06f;
            wave.reset();
            wave.moveTo(left, bottom);
            // The curve is sampled every 2 px. The angle covers one full sine period across the
            // diameter and is shifted by phase, so changing phase slides the wave sideways.
            for (float x = left; x <= right; x += 2) {
                double angle = 2 * Math.PI * (x - left) / (2 * radius) + phase;
                wave.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
            }
            // Closing down to the bottom corners fills everything below the curve. The circle clip
            // then trims the square corners.
            wave.lineTo(right, bottom);
            wave.close();
            // The clip is scoped by save/restoreToCount so the rim, arc and text drawn afterwards
            // are not cut to the circle.
            int save = canvas.save();
            canvas.clipPath(circle);
            canvas.drawPath(wave, waterPaint);
            canvas.restoreToCount(save);
        }

        if (showProgress) {
            // A faint full ring is drawn at alpha 60 as the track. Alpha is reset to 255 before
            // the arc, because the same paint is used for the arc and for the plain rim.
            rimPaint.setAlpha(60);
            canvas.drawCircle(cx, cy, radius, rimPaint);
            rimPaint.setAlpha(255);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The arc starts at the top (−90°) and sweeps clockwise by 360·progress/100: 45 %
            // gives 162°.
            canvas.drawArc(oval, -90, 360f * progress / 100f, false, rimPaint);
        } else {
            canvas.drawCircle(cx, cy, radius, rimPaint);
        }

        if (showNumerical) {
            // The text size follows the radius, so the number scales with the view.
            textPaint.setTextSize(radius * 0.5f);
            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down until the glyphs are centred vertically on cy.
            float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(progress + "%", cx, textY, textPaint);
        }
    }
}
