package mellelio.lxf.com.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Date;

public class ToolAll {

    /**
     * 题型名称, indexed by the topic type code; codes without a type are "".
     */
    public static String[] topicTypeNames = {"", "单选", "多选", "不定项选择", "判断题", "报关编码", "填空题", "简答题",
            "", "", "", "比较题", "配伍题", "名词解释"};

    /**
     * Option letters: option i is labelled optionLetters[i].
     */
    public static String[] optionLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * True while now is before end, e.g. a membership whose end time is still ahead.
     */
    public static boolean isDateBefore(Date end) {
        // An end equal to now counts as over.
        return new Date().before(end);
    }

    /**
     * Sets the ListView's height to the sum of its rows and dividers, so it shows every row inside
     * a ScrollView.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Once laid out, rows are measured at most the list's width. Before layout the width is 0,
        // and rows are measured without a width limit.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes a new row for every item, so the cost grows with the item
            // count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers. For example, 3 rows of 40 px with 1 px dividers and no padding
        // give 122 px.
        int height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
    }
}
