/*
 * Draws a divider drawable after each child of a RecyclerView and reserves room for it.
 * getItemOffsets adds the drawable's intrinsic height below each item in vertical mode, or its
 * intrinsic width to the right of each item otherwise. onDraw then paints the drawable into that
 * gap, following each child's margin and translation. The drawable comes from the theme's
 * listDivider attribute unless setDividerDrawable replaces it, and a null drawable turns off both
 * drawing and offsets.
 */
package mellelio.lxf.com.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after each item of a RecyclerView; orientation as LinearLayoutManager
 * (1 vertical: a line under each row, 0 horizontal: a line right of each column).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    /**
     * Compared only against LinearLayoutManager.VERTICAL, so any other value takes the horizontal
     * branch in onDraw and getItemOffsets.
     */
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // TypedArray.getDrawable gives null when the theme defines no listDivider, which leaves
        // the decoration inactive.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // The TypedArray goes back to the shared pool, so it must be read before this call and not
        // touched after.
        a.recycle();
    }

    /**
     * Passing null turns the decoration off, because both onDraw and getItemOffsets test for it.
     */
    public void setDividerDrawable(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // getChildCount covers only the children currently laid out, so dividers are drawn
            // just for items on screen.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Translation is added so the line moves with an animating row; for example a
                // bottom of 200, a margin of 8, no translation and a 2px drawable give bounds from
                // 208 to 210.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The same rule as the vertical case, taken on the x axis: right edge plus right
                // margin plus translationX.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, top, left + mDivider.getIntrinsicWidth(), bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Drawables with no intrinsic size report -1, so the offset is clamped to 0 rather
            // than pulling the next item up.
            outRect.set(0, 0, 0, Math.max(mDivider.getIntrinsicHeight(), 0));
        } else {
            outRect.set(0, 0, Math.max(mDivider.getIntrinsicWidth(), 0), 0);
        }
    }
}
