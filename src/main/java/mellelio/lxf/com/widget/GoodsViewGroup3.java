package mellelio.lxf.com.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A wrapping row of choice items (membership cards, payment ways) of which one is shown chosen.
 * {@link #addItemViews} makes the items, {@link #setGroupClickListener} reports taps on the items
 * already added, and {@link #chooseItemStyle} marks one item chosen and the rest not.
 */
public class GoodsViewGroup3 extends WrapLayout {

    private static final int CHOSEN_COLOR = 0xFF0383B0;
    private static final int NORMAL_TEXT_COLOR = 0xFF666666;
    private static final int NORMAL_BORDER_COLOR = 0xFFCCCCCC;

    public interface OnGroupItemClickListener {
        void onGroupItemClick(int position);
    }

    public GoodsViewGroup3(Context context) {
        super(context);
    }

    public GoodsViewGroup3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsViewGroup3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the items with one text item per string. mode "TEVMODE" (text-view items) is the
     * only kind there is.
     */
    public void addItemViews(ArrayList<String> texts, String mode) {
        // The old items go first, and their click listeners go with them, so call
        // setGroupClickListener again afterwards.
        removeAllViews();
        int padH = dp(12);
        int padV = dp(8);
        for (int i = 0; i < texts.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(texts.get(i));
            // In sp, TextView's default unit for setTextSize.
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padH, padV, padH, padV);
            setItemStyle(tv, false);
            // WrapLayout casts every child's params to MarginLayoutParams.
            addView(tv, new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Sets the listener on the items present now, so it is called after addItemViews.
     */
    public void setGroupClickListener(final OnGroupItemClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each click keeps its own index instead of reading the loop variable.
            final int position = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; taps then do nothing.
                    if (listener != null) {
                        listener.onGroupItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Shows the item at position as chosen and every other item as not chosen.
     */
    public void chooseItemStyle(int position) {
        // A position outside the items leaves all of them unchosen, so -1 clears the choice.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                setItemStyle((TextView) child, i == position);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void setItemStyle(TextView tv, boolean chosen) {
        // Each item gets its own drawable, because a shared one would show one item's stroke
        // change on every item.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(4));
        bg.setStroke(dp(1), chosen ? CHOSEN_COLOR : NORMAL_BORDER_COLOR);
        // Alpha 0x1A is about 10%, a light tint of the chosen colour.
        bg.setColor(chosen ? 0x1A0383B0 : Color.TRANSPARENT);
        tv.setBackgroundDrawable(bg);
        tv.setTextColor(chosen ? CHOSEN_COLOR : NORMAL_TEXT_COLOR);
        // isSelected() then agrees with the chosen look.
        tv.setSelected(chosen);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel, e.g. 1dp at density 2.75 is 3.25, stored as 3.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
