/*
 * Places children in wrapped rows in two passes that walk the visible children the same way.
 * onMeasure breaks a row whenever the next child plus the gap would pass the width inside the
 * padding, and reports the widest row and the summed row heights. onLayout repeats that walk with
 * the measured sizes and hands each finished row to layoutLine, which shifts it by the gravity and
 * places each child inside its margins. Both passes cast params to MarginLayoutParams, which the
 * overrides at the end guarantee.
 */
package mellelio.lxf.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that puts its children in rows, left to right, starting a new row when the next child
 * would not fit. Rows are placed with the horizontal part of {@link #setGravity(int)}, and
 * children are kept apart by a fixed gap of 8dp. Children may carry margins.
 */
public class WrapLayout extends ViewGroup {

    /**
     * Only the HORIZONTAL_GRAVITY_MASK bits are read, in layoutLine; the TOP part has no effect.
     */
    private int gravity = Gravity.LEFT | Gravity.TOP;
    /**
     * Gap in pixels, used both between children in a row and between rows.
     */
    private int spacing;

    public WrapLayout(Context context) {
        super(context);
        init();
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Rounds 8dp to the nearest pixel: at density 1.33, 8 × 1.33 = 10.64, plus 0.5 truncates
        // to 11.
        spacing = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only the horizontal part is used: LEFT (the default), CENTER_HORIZONTAL or RIGHT for each row.
     */
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width nothing wraps, so all children go on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        // Marks whether the row has a child yet, so a row's first child takes no gap and a child
        // wider than maxWidth is placed alone rather than after an empty row.
        boolean lineStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child measures against the whole width, since no used space is passed; its
            // margins are accounted for by measureChildWithMargins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With maxWidth 300, a gap of 22, a row already 200 wide and a 90-wide child: 200 + 22
            // + 90 = 312 > 300, so the child starts a new row.
            if (lineStarted && lineWidth + spacing + cw > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
                lineStarted = false;
            }
            lineWidth += (lineStarted ? spacing : 0) + cw;
            lineHeight = Math.max(lineHeight, ch);
            lineStarted = true;
        }
        if (lineStarted) {
            usedWidth = Math.max(usedWidth, lineWidth);
            height += lineHeight;
        }
        // resolveSize caps the content size by an AT_MOST spec and takes an EXACTLY size as given.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> line = new ArrayList<View>();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (!line.isEmpty() && lineWidth + spacing + cw > maxWidth) {
                layoutLine(line, lineWidth, top, maxWidth);
                top += lineHeight + spacing;
                line.clear();
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (line.isEmpty() ? 0 : spacing) + cw;
            lineHeight = Math.max(lineHeight, ch);
            line.add(child);
        }
        if (!line.isEmpty()) {
            layoutLine(line, lineWidth, top, maxWidth);
        }
    }

    private void layoutLine(List<View> line, int lineWidth, int top, int maxWidth) {
        int left = getPaddingLeft();
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            // Example: maxWidth 300 and a row 200 wide give an offset of 50; max(0, …) keeps an
            // over-wide single child at the left edge.
            left += Math.max(0, (maxWidth - lineWidth) / 2);
        } else if (horizontal == Gravity.RIGHT) {
            left += Math.max(0, maxWidth - lineWidth);
        }
        for (View child : line) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int x = left + lp.leftMargin;
            int y = top + lp.topMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            // Steps past the child, its margins and the gap, matching how lineWidth was summed.
            left += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin + spacing;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are converted by generateLayoutParams when a child is added, so
        // the casts in both passes hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
