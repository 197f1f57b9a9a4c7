package mellelio.lxf.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that takes the height of all its rows, so that every group and open child
 * shows when it sits inside a ScrollView.
 */
public class My_ExpandableListView extends ExpandableListView {

    public My_ExpandableListView(Context context) {
        super(context);
    }

    public My_ExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public My_ExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can hold, with AT_MOST, so every group and open child is
        // measured; the height changes as groups open and close.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
