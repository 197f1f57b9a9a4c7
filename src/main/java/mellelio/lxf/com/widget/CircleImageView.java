/*
 * Clips the normal ImageView drawing to a circle centred in the area inside the padding, with a
 * diameter equal to that area's shorter side, so a non-square image shows as a round crop.
 */
package mellelio.lxf.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle that fits its content area (used for avatars).
 */
public class CircleImageView extends ImageView {

    /**
     * Reused and reset on each draw, so no Path is allocated per frame.
     */
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int w = getWidth() - left - getPaddingRight();
        int h = getHeight() - top - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        clip.reset();
        // For a 100 by 60 content area with no padding, the circle sits at (50, 30) with radius
        // 30.
        clip.addCircle(left + w / 2f, top + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip before anything else draws on this canvas.
        canvas.restoreToCount(save);
    }
}
